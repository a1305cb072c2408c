/*
 * Holds the SDK's error table as constant pairs: each int code is followed by the string message
 * with the same name suffix, and callers report the two together. The codes run in order from 5001
 * to 5018 with no gaps, so a new entry should take 5019 and add both halves of the pair.
 */
package com.tallanor.client.model;

public class ModelError {
	/** param && data error **/
	public static final int iRequestRegCode_Mode = 5001;
	public static final String strRequestRegCode_Mode = "RequestRegCode_Mode undefine";
	public static final int iMyDeviceList_Size = 5002;
	public static final String strMyDeviceList_Size = "MyDeviceList size mistakes";
	public static final int iShareDeviceList_Size = 5003;
	public static final String strShareDeviceList_Size = "ShareDeviceList size mistakes";
	public static final int iDeviceOwnerUndefine = 5004;
	public static final String strDeviceOwnerUndefine = "Device owner mistakes";
	public static final int iDeviceTokenNull = 5005;
	public static final String strDeviceTokenNull = "Device token is null";
	public static final int iSeekTypeUndefine = 5006;
	public static final String strSeekTypeUndefine = "Seek type undefine";
	public static final int iChanageRateOverRange = 5007;
	public static final String strChanageRateOverRange = "Change rate over range";
	public static final int iDeviceNull = 5008;
	public static final String strDeviceNull = "Device is null";
	public static final int iDeviceSNNoFound = 5009;
	public static final String strDeviceSNNoFound = "Device SN no found";
	public static final int iAlarmSize = 5010;
	public static final String strAlarmSize = "Alarm size mistakes";
	/**
	 * The 128k limit exists only in this message text; this class does no size check itself.
	 */
	public static final int iSpeakDataLarge = 5011;
	public static final String strSpeakDataLarge = "Speak data is too large,max size is 128k";
	public static final int iVideoSquareDeviceList_Size = 5012;
	public static final String strVideoSquareDeviceList_Size = "VideoSquareDeviceList size mistakes";
	public static final int iFilePathError = 5013;
	public static final String strFilePathError = "File path error";
	/**
	 * 5014 and 5015 split JSON failures by direction: building output versus parsing input, while
	 * 5018 covers input that is not JSON at all.
	 */
	public static final int iBuildJson = 5014;
	public static final String strBuildJson = "Build json error";
	public static final int iParseJson = 5015;
	public static final String strParseJson = "Parse json error";
	public static final int iCurDeviceNullPoint = 5016;
	public static final String strCurDeviceNullPoint = "CurDeivce null point";
	public static final int iCurDeviceRatesNullPoint = 5017;
	public static final String strCurDeviceRatesNullPoint = "CurDeivce Rates null point";
	public static final int iNotJson = 5018;
	public static final String strNotJson = "This is not json";
}
