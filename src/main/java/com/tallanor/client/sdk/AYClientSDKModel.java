package com.tallanor.client.sdk;

import java.util.ArrayList;

/**
 * Single entry point to the native SDK. Every operation here is a native method backed by the
 * libraries loaded in the static block.
 */
public class AYClientSDKModel {
	/**
	 * Assigned only after all four libraries load. If any load fails, class initialisation throws,
	 * so getInstance never hands out an object with unbound natives.
	 */
	private static final AYClientSDKModel single;
	
	/**
	 * Private so the static instance stays the only one.
	 */
	private AYClientSDKModel(){	}
	
	public static AYClientSDKModel getInstance() {  
		return single;  
	}  
	
	// load library
	static {
		// Libraries load in this fixed order before the instance is created.
		System.loadLibrary("yuv");  
		System.loadLibrary("ijkffmpeg"); 
		System.loadLibrary("ayc_player");  
		System.loadLibrary("AYClient_SDK_Android");  
		single = new AYClientSDKModel();
	}  
	
	/**
	 * The callback receives the status, play state and data events declared in
	 * AYClientSDKCallBack.
	 */
	public native void SetCallBack(AYClientSDKCallBack callBack);
	public native String GetVersion();
	
	/**
	 * iControlType values for ControlCameraChannel fall in three separate ranges: 0x01 to 0x09,
	 * 0x1000, and 0x2001 to 0x2005. Codes between those ranges are not defined.
	 */
	public static final int CameraChannel_Control_Start	= 0X01;
	public static final int CameraChannel_Control_LiveAndPlay = 0X02;
	public static final int CameraChannel_Control_SeekAndPlay = 0X03;
	public static final int CameraChannel_Control_StopPlay = 0X04;
	public static final int CameraChannel_Control_PTZ = 0X05;
	public static final int CameraChannel_Control_Speak	= 0X06;
	public static final int CameraChannel_Control_Machine_ctrl = 0X07;
	public static final int CameraChannel_Control_Text = 0X08;
	public static final int CameraChannel_Control_QueryNVRHistory	= 0X09;
	public static final int CameraChannel_Control_Quit = 0X1000;
	public static final int CameraChannel_Control_Active	= 0x2001;
	public static final int CameraChannel_Control_DisActive	= 0x2002;
	public static final int CameraChannel_Control_Pause	= 0x2003;
	public static final int CameraChannel_Control_Resume = 0x2004;
	public static final int CameraChannel_Control_SetSoundVolume	= 0x2005;
	// use ControlCameraChannel to control channel
	// strPara1 in JAYSDKParam means deviceId
	// iPara1 in JAYSDKParam means channel id
	// sf in JAYSDKParam means surface need show video
	// CameraChannel_Control_Start:start play a live stream or record stream
	// CameraChannel_Control_LiveAndPlay:play a live stream
	// CameraChannel_Control_SeekAndPlay:play a record stream, we need provide the time which want to start play
		// in this control type, iPara1(playtype) can be JAYSDKParam.SeekAndPlay.AUTO_SEEK or JAYSDKParam.SeekAndPlay.DRAG_SEEK
	// CameraChannel_Control_StopPlay:stop play a stream
	// CameraChannel_Control_PTZ:PTZ control
		// in this control type, iPara1 can be MOVE_UP or other ptz command, check JAYSDKParam.Control_PTZ for detail
	// CameraChannel_Control_Speak:control speak
		// in this type, strPara1 means action type(speak open or speak close)
	// CameraChannel_Control_Machine_ctrl:0706 new machine control
	// CameraChannel_Control_Text:0x0708 text infomation
	// CameraChannel_Control_QueryNVRHistory:query nvr history info
	// CameraChannel_Control_Quit:quit channel
	// CameraChannel_Control_Active:make channel active
	// CameraChannel_Control_DisActive:make channel disactive
	// CameraChannel_Control_Pause:pause play
	// CameraChannel_Control_Resume:resume play
	// CameraChannel_Control_SetSoundVolume:set sound volume
		// in this type, iPara1 means volume in percent(from 0~100)
	public native boolean ControlCameraChannel(JCameraChannelInfo camera, int iControlType, JAYSDKParam param);
	
	/**
	 * iConfigType values for UserConfig. All three read their input from the same JAYSDKParam.
	 */
	public static final int UserConfig_Set_Nick_Name = 1;
	public static final int UserConfig_Change_Password = 2;
	public static final int UserConfig_Get_Nick_Name = 3;
	// UserConfig:config user
	// strPara1 in JAYSDKParam means nick name or old password
	// strPara2 in JAYSDKParam means new password
	public native boolean UserConfig(int iConfigType, JAYSDKParam param);
	
	/**
	 * iConfigType values for DeviceConfig. From 3 on they come in on/off pairs: 3/4 grant, 5/6
	 * public, 7/8 cloud storage, 9/10 alarm.
	 */
	public static final int DeviceChannelConfig_Set_Device_Name = 1;
	public static final int DeviceChannelConfig_Set_Channel_Name = 2;
	public static final int DeviceChannelConfig_Enable_Grant = 3;
	public static final int DeviceChannelConfig_Disable_Grant = 4;
	public static final int DeviceChannelConfig_Set_Public = 5;
	public static final int DeviceChannelConfig_Close_Public = 6;
	public static final int DeviceChannelConfig_Enable_CloudStorage = 7;
	public static final int DeviceChannelConfig_Disable_CloudStorage = 8;
	public static final int DeviceChannelConfig_Enable_Alarm = 9;
	public static final int DeviceChannelConfig_Disable_Alarm = 10;
	// DeviceConfig:config device 
	// strPara1 in JAYSDKParam means 
		// device name for Set_Device_Name
		// time length for Enable_Grant and Enable_CloudStorage
		// channel name for Set_Channel_Name
	// iPara1 in JAYSDKParam means channel id for channel configure
	// iPara2 in JAYSDKParam means record cycle days for Enable_CloudStorage
	public native boolean DeviceConfig(JDeviceBasic device, int iConfigType, JAYSDKParam param);
	
	/**
	 * iMode values for RequestRegCode.
	 */
	public static final int RequestRegCode_Mode_Register	= 1;
	public static final int RequestRegCode_Mode_ChangeWord	= 2;
	// mobile is mobile number
	// iMode is get code type, RequestRegCode_Mode_Register means request register code, RequestRegCode_Mode_ChangeWord means request changw password code, check RequestRegCode_Mode
	public native boolean RequestRegCode(String mobile, int iMode);
	
	// http request, can only request result when get code success
	public native boolean Register(String mobile, String password, String code);
	
	// http request, can only request result when get code success
	// email and mobile is one have value
	public native boolean RetrieveAccount(String code, String mobile, String email);
	
	// http request
	public native boolean Login(String code, String password);
	
	// http request with token
	public native boolean GetUserInfo(JUserInfo userInfo);
	
	// http request with token
	public native boolean Logout();
	
	// http request with token
	// devicesMy has return own devices there
	// devicesShare has return shared devices there
	public native boolean QueryDeviceList(ArrayList<JDeviceBasic> devicesMy, ArrayList<JDeviceBasic> devicesShare);
	/**
	 * Results go into the list the caller passes, the same as the lists of QueryDeviceList.
	 */
	public native boolean QueryDeviceDetailInfo(JDeviceBasic deviceIn, ArrayList<JChannelFullInfo> channelInfo);
	
	// http request with token
	// iPolicy:1 time,2 hot
	// iTypeId:-1 all,1 DVR,2 NVR,3 IPC
	public native boolean QueryVideoSquareDeviceList(int iPolicy, int iTypeId, int type, int index, ArrayList<JDeviceBasic> deviceList);
	// http request with token
	public native boolean QueryVideoSquareDeviceDetailInfo(int index, int type, JDeviceBasic device);
	
	// http request with token
	public native boolean ShareThirdPlatform(String strToken, JDeviceBasic device, int channelId, int iTimeLength, int iPlatID, String shareID, JShareThird data);
	
	// http request with token and request channel online with token
	public native boolean CheckDeviceOnline(String strdeviceId);
	/**
	 * Takes a plain name and serial string. The JDeviceBasic argument has no setters, so Java code
	 * cannot fill it before the call.
	 */
	public native boolean AddDevice(String Name, String strSN, JDeviceBasic device);
	
	// http request with token
	public native boolean RemoveDevice(JDeviceBasic device);
	
	// http request with token
	public native boolean GetAlarmSettings(JDeviceBasic device, ArrayList<JAlarmSetting> settings);
	/**
	 * Unlike JDeviceBasic, JAlarmSetting has setters, so callers build the setting they pass here.
	 */
	public native boolean AddAlarmSetting(JDeviceBasic device, JAlarmSetting settings);
	public native boolean RemoveAlarmSetting(JDeviceBasic device, JAlarmSetting settings);
	public native boolean CloudStorage(JDeviceBasic device, JCloudStorageInfo cloudStorageInfo);
	/**
	 * Messages are added to the list the caller passes in.
	 */
	public native boolean GetPushMessage(ArrayList<String> messages);
	
	// http request without token, check private protocol for detail
	// result:10000 success
		// 10000	success
		// 20000	fail
		// 20001	device not in ap mode
		// 20002	except error
		// 20003	save config file fail
		// 20004	free device use error
		// 20005	set wifi error
	// ssid and password are used to connect device
	public native boolean ConfigDeviceNetInfo_APMode(String ssid, String password, String newSSID, String newpassword, String macAddress, String ip, String gateway);

	// http request with token
	public native boolean GetGrantUsers(JDeviceBasic device, ArrayList<String> users);

	// get error code
	public native int GetLastErrorCode();
	/**
	 * Text form that goes with GetLastErrorCode.
	 */
	public native String GetLastErrorDesc();

	// languageType: zh-CN,en-US
	public native void SetLanguage(String languageType);


	// need set this when client is for oem, if oem key is correct, the logo will show
	public native void SetOemKey(String oemKey);
	
	public native void SetPhoneInfo(int iPhoneType, int iScreenType);


	public native void SetCompanyMode(String pwd);

	/**
	 * Recording is started and stopped per channel. Pass the same channel to StopRecord.
	 */
	public native boolean StartRecord(JCameraChannelInfo deviceInfo,String sFilePath);

	public native boolean StopRecord(JCameraChannelInfo deviceInfo);

	/**
	 * The image goes to the path the caller supplies.
	 */
	public native boolean GetScreenShot(JCameraChannelInfo deviceInfo,String sFilePath);
}
