/*
 * Holds the VOX sensitivity reply, a value and a switch string, filled by
 * LGControl.ParseVOXSensitivity.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JVOX
{
	private String strValue;
	private String strSwitchControl;
	
	public String getSwitchControl()
	{
		return strSwitchControl;
	}
	public String getValue()
	{
		return strValue;
	}
	public void setSwitchControl(String str)
	{
		this.strSwitchControl = str;
	}
	public void setValue(String str)
	{
		this.strValue = str;
	}
}
