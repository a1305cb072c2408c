/*
 * Read-only record of one channel's settings and usage counters, the element type of the list
 * passed to QueryDeviceDetailInfo. Each field is private with only a getter, and no Java code here
 * assigns them, so values come from outside this class. Any that are never set read as 0 or null.
 */
package com.tallanor.client.sdk;

public class JChannelFullInfo {
	private int iChannelId;
	public int getChannelId(){return iChannelId;}
	
	private String strChannelName;
	public String getChannelName(){return strChannelName;}
	
	private String strDeviceAutoId;
	public String getDeviceAutoId(){return strDeviceAutoId;}
	
	private int iIsOnline;
	public int getIsOnline(){return iIsOnline;}
	
	private String strCloudStartTime;
	public String getCloudStartTime(){return strCloudStartTime;}
	
	private String strCloudEndTime;
	public String getCloudEndTime(){return strCloudEndTime;}
	
	private int iCycle;
	public int getCycle(){return iCycle;}
	
	private int iAllowWebShare;
	public int getAllowWebShare(){return iAllowWebShare;}
	
	private int iWebShareRange;
	public int getWebShareRange(){return iWebShareRange;}
	
	private int iShareVideoMarket;
	public int getShareVideoMarket(){return iShareVideoMarket;}
	
	private int iAllowHistoryVideo;
	public int getAllowHistoryVideo(){return iAllowHistoryVideo;}
	
	/**
	 * The max and used counts are stored separately, and nothing here keeps the used count at or
	 * below the max.
	 */
	private int iMaxHistoryCount;
	public int getMaxHistoryCount(){return iMaxHistoryCount;}
	
	private int iUsedHistoryCount;
	public int getUsedHistoryCount(){return iUsedHistoryCount;}
	
	private int iMaxVideoCount;
	public int getMaxVideoCount(){return iMaxVideoCount;}
	
	private int iMaxGrantNum;
	public int getMaxGrantNum(){return iMaxGrantNum;}
	
	private int iCurGrantNum;
	public int getCurGrantNum(){return iCurGrantNum;}
	
	/**
	 * The getter returns the JRateSetting reference held in the field, so changes made through it
	 * alter this record.
	 */
	private JRateSetting upload_rate;
	public JRateSetting getUploadRate(){return upload_rate;}
	
	private int can_handoff_rate;
	public int getCanHandoffRate(){return can_handoff_rate;}
	
	private String strCreateTime;
	public String getCreateTime(){return strCreateTime;}
	
	private String strLastUpdateTime;
	public String getLastUpdateTime(){return strLastUpdateTime;}
	
	private int iChannelStatus;
	public int getChannelStatus(){return iChannelStatus;}
}
