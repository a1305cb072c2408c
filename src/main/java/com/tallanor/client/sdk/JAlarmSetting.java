/*
 * Holds one alarm rule for a device channel, the object passed to AddAlarmSetting and
 * RemoveAlarmSetting and collected into the list given to GetAlarmSettings. Each field is private
 * with a plain getter and setter, and no value is checked or limited here.
 */
package com.tallanor.client.sdk;

public class JAlarmSetting {
	private String strSetId;
	public String getSetId(){return strSetId;}
	public void setSetId(String strSetId){this.strSetId = strSetId;}
	
	private String strDeviceAutoId;
	public String getDeviceAutoId(){return strDeviceAutoId;}
	public void setDeviceAutoId(String strDeviceAutoId){this.strDeviceAutoId = strDeviceAutoId;}
	
	/**
	 * A new rule starts with type 1, interval 300 and channel 1. The setters accept any int, zero
	 * or negative included.
	 */
	private int iType = 1;
	public int getType(){return iType;}
	public void setType(int iType){this.iType = iType;}
	
	private int iInterval = 300;
	public int getInterval(){return iInterval;}
	public void setInterval(int iInterval){this.iInterval = iInterval;}
	
	/**
	 * This channel number defaults to 1, while JCameraChannelInfo starts its channel index at 0.
	 */
	private int iChannelId = 1;
	public int getChannelId(){return iChannelId;}
	public void setChannelId(int iChannelId){this.iChannelId = iChannelId;}
	
	private String strStartTime;
	public String getStartTime(){return strStartTime;}
	public void setStartTime(String strStartTime){this.strStartTime = strStartTime;}
	
	private String strEndTime;
	public String getEndTime(){return strEndTime;}
	public void setEndTime(String strEndTime){this.strEndTime = strEndTime;}
	
	private String strUserId;
	public String getUserId(){return strUserId;}
	public void setUserId(String strUserId){this.strUserId = strUserId;}
	
	private String strUpdateTime;
	public String getUpdateTime(){return strUpdateTime;}
	public void setUpdateTime(String strUpdateTime){this.strUpdateTime = strUpdateTime;}
	
	private String strCreateTime;
	public String getCreateTime(){return strCreateTime;}
	public void setCreateTime(String strCreateTime){this.strCreateTime = strCreateTime;}
}
