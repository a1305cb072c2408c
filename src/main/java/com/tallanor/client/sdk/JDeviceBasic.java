/*
 * Describes one device and is the type passed to most device calls, such as QueryDeviceList,
 * DeviceConfig, RemoveDevice and the alarm and sharing requests. All fields can only be read from
 * Java, since no setters exist. The nested classes hold the named codes for the int fields.
 */
package com.tallanor.client.sdk;

public class JDeviceBasic {
	/**
	 * Codes for iDeviceTypeId. QueryVideoSquareDeviceList takes the same 1 to 3 values, plus -1
	 * for all types.
	 */
	public class DeviceTypeId
	{
		public static final int Device_DVR = 1;
		public static final int Device_NVR = 2;
		public static final int Device_IPC = 3;
	}

	/**
	 * Only the offline value 0 has a name; other iDeviceStatus values have no constant here.
	 */
	public class DeviceStatus
	{
		public static final int Offline = 0;
	}

	/**
	 * Codes for iDeviceOwner: 0 is an own device, 1 a shared one and 2 one from the video square.
	 */
	public class DeviceOwner
	{
		public static final int Device_My = 0;
		public static final int Device_Share = 1;
		public static final int Device_Square = 2;
	}
	
	private String strDeviceAutoId;
	public String getDeviceAutoId(){return strDeviceAutoId;}
	
	private int iDeviceTypeId;
	public int getDeviceTypeId(){return iDeviceTypeId;}
	
	private String strToken;
	public String getToken(){return strToken;}
	
	private String device_name;
	public String getDeviceName(){return device_name;}
	
	private String model_name;
	public String getModelName(){return model_name;}
	
	private String factory_name;
	public String getFactoryName(){return factory_name;}
	
	private String area_info;
	public String getAreaInfo(){return area_info;}
	
	private String desc_info;
	public String getDescInfo(){return desc_info;}
	
	/**
	 * The array and rate_count are stored separately, and nothing here ties rate_count to
	 * rates.length. getRates returns the array itself, so editing its elements changes this
	 * device.
	 */
	private JRateSetting[] rates;
	public JRateSetting[] getRates(){return rates;}
	
	private int rate_count;
	public int getRateCount(){return rate_count;}
	
	private int iDeviceStatus;
	public int getDeviceStatus(){return iDeviceStatus;}
	
	private int iDeviceParaFlag;
	public int getDeviceParaFlag(){return iDeviceParaFlag;}
	
	private String strUploadRate;
	public String getUploadRate(){return strUploadRate;}
	
	private String strAddTime;
	public String getAddTime(){return strAddTime;}
	
	private String strLastUpdateTime;
	public String getLastUpdateTime(){return strLastUpdateTime;}
	
	private int iDeviceOwner;
	public int getDeviceOwner(){return iDeviceOwner;}
	
	private int iGrantState;
	public int getGrantState(){return iGrantState;}
	
	private int iAlarmState;
	public int getAlarmState(){return iAlarmState;}
	
	private int iZoomState;
	public int getZoomState(){return iZoomState;}
	
	private int iHorizontalRotationState;
	public int getHorizontalRotationState(){return iHorizontalRotationState;}
	
	private int iVerticalRotationState;
	public int getVerticalRotationState(){return iVerticalRotationState;}
	
	private int iScreenDirectionState;
	public int getScreenDirectionState(){return iScreenDirectionState;}
	
	private String strDeviceSN;
	public String getDeviceSN(){return strDeviceSN;}
	
	private String strFirstAccessTime;
	public String getFirstAccessTime(){return strFirstAccessTime;}
	
	private int iChannelNum;
	public int getChannelNum(){return iChannelNum;}
	
	private String strVersion;
	public String getVersion(){return strVersion;}
	
	private String prev_photo_url;
	public String getPrevPhotoUrl(){return prev_photo_url;}
	
	private String channel_mask;
	public String getChannelMask(){return channel_mask;}
}
