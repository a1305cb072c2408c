/*
 * Cloud storage state for one channel, passed to CloudStorage. Only getters exist, so the fields
 * are assigned outside this Java code and otherwise stay 0 or null.
 */
package com.tallanor.client.sdk;

public class JCloudStorageInfo {
	private int iChannelId;
	public int getChannelId(){return iChannelId;}
	
	private int iCycle;
	public int getCycle(){return iCycle;}
	
	private int iUploadRate;
	public int getUploadRate(){return iUploadRate;}
	
	private int iIsCloud;
	public int getIsCloud(){return iIsCloud;}
	
	private String strStartTime;
	public String getStrStartTime(){return strStartTime;}
	
	private String strEndTime;
	public String getEndTime(){return strEndTime;}
	
	private String strDeviceAutoId;
	public String getSDeviceAutoId(){return strDeviceAutoId;}
}
