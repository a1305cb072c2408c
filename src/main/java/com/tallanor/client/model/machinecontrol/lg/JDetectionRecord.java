/*
 * Holds four strings of a detection-record reply; LGControl.ParseDetectionRecord fills the start
 * time, end time and value from the reply's JSON keys, and callers read them through the getters.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JDetectionRecord
{
	private String strControl;
	private String strStartTime;
	private String strEndTime;
	private String strValue;
	
	public String getControl()
	{
		return strControl;
	}
	public String getEndTime()
	{
		return strEndTime;
	}
	public String getStartTime()
	{
		return strStartTime;
	}
	public String getValue()
	{
		return strValue;
	}
	public void setControl(String str)
	{
		this.strControl = str;
	}
	public void setEndTime(String str)
	{
		this.strEndTime = str;
	}
	public void setStartTime(String str)
	{
		this.strStartTime = str;
	}
	public void setValue(String str)
	{
		this.strValue = str;
	}
}
