/*
 * Holds the strings of an SD card reply; LGControl.ParseSDCard fills value, switch_record, total_v
 * and free_v into the value, switch record, total and free fields, and callers read them back
 * through the getters.
 */
package com.tallanor.client.model.machinecontrol.lg;

public class JSDCard
{
	private String strControl;
	private String strValue;
	private String strSwitchRecord;
	private String strTotalValue;
	private String strFreeValue;
	
	public String getControl()
	{
		return strControl;
	}
	public String getFreeValue()
	{
		return strFreeValue;
	}
	public String getSwitchRecord()
	{
		return strSwitchRecord;
	}
	public String getTotalValue()
	{
		return strTotalValue;
	}
	public String getValue()
	{
		return strValue;
	}
	public void setControl(String str)
	{
		this.strControl = str;
	}
	public void setFreeValue(String str)
	{
		this.strFreeValue = str;
	}
	public void setSwitchRecord(String str)
	{
		this.strSwitchRecord = str;
	}
	public void setTotalValue(String str)
	{
		this.strTotalValue = str;
	}
	public void setValue(String str)
	{
		this.strValue = str;
	}
}
