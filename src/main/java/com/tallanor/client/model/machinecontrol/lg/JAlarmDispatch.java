/*
 * Plain holder for a switch value and a start and end time, all strings, filled from an
 * alarm-dispatch reply by LGControl.ParseAlarmDispatch and read back through its getters.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JAlarmDispatch
{
	private String strSwitch;
	private String strStartTime;
	private String strEndTime;
	
	public String getEndTime()
	{
		return strEndTime;
	}
	public String getStartTime()
	{
		return strStartTime;
	}
	public String getSwitch()
	{
		return strSwitch;
	}
	public void setEndTime(String str)
	{
		this.strEndTime = str;
	}
	public void setStartTime(String str)
	{
		this.strStartTime = str;
	}
	public void setSwitch(String str)
	{
		this.strSwitch = str;
	}
}
