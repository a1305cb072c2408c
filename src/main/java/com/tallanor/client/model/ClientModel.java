package com.tallanor.client.model;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JAYSDKParam;
import com.tallanor.client.sdk.JAlarmSetting;
import com.tallanor.client.sdk.JCameraChannelInfo;
import com.tallanor.client.sdk.JChannelFullInfo;
import com.tallanor.client.sdk.JCloudStorageInfo;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JShareThird;
import com.tallanor.client.sdk.JUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * SDK 前置Model
 */
public class ClientModel {

	/**
	 * 云台控制数据包最大长度 (byte, 字节)
	 */
	public static final int Control_PTZ_MAX_DATALEN = 128 * 1024;
	/**
	 * mClientModel单例实例
	 */
	private static final ClientModel mClientModel = new ClientModel();
	/**
	 * 报警参数列表
	 */
	private ArrayList<JAlarmSetting> mAlarmSetting;
	/**
	 * 视频广场设备列表
	 */
	private ArrayList<JDeviceBasic> mVideoSquareDeviceList;
	/**
	 * 播放用的Surface
	 */
	private Surface mSurface;
	/**
	 * 摄像头通道
	 */
	public JCameraChannelInfo mCameraChannelInfo;

	/**
	 * 第三方分享信息
	 */
	private JShareThird mShareThird;
	/**
	 * 日志标记TAG
	 */
	private String TAG = "__ClientModel";
	/**
	 * 用户信息
	 */
	public JUserInfo mUserInfo;
	/**
	 * 是否是第一次跳转播放
	 */
	private boolean mIsFirstSeek;
	/**
	 * 是否是实时播放
	 */
	private boolean mIsLivePlay;
	/**
	 * 当前选择的设备
	 */
	public JDeviceBasic mCurDevice;
	/**
	 * 我的设备列表
	 */
	private ArrayList<JDeviceBasic> mMyDeviceList;
	/**
	 * 被分享设备列表
	 */
	private ArrayList<JDeviceBasic> mShareDeviceList;
	/**
	 * 最近一次的错误代码
	 */
	public int mLastErrorCode;
	/**
	 * 最近一次的错误描述
	 */
	public String mLastErrorDesc;
	/**
	 * SDK版本
	 */
	private String mSDKVersion;

	/**
	 * 设备通道信息
	 */
	private ArrayList<JChannelFullInfo> mChannelFullInfo;
	/**
	 * 当前设备码率
	 */
	private int mChannelRate;
	/**
	 * 当前设备通道号
	 */
	private int mChannelNum;
	/**
	 * 当前是否已开始播放
	 */
	private boolean mIsStart;

	private SurfaceView mSurfaceView;
	/**
	 * 获取授权用户信息
	 */
	public ArrayList<String> mGrantUsers;

	/**
	 * 云存储信息
	 */
	private JCloudStorageInfo mCloudStorageInfo;

	/**
	 * 构造方法
	 */
	public ClientModel() {
		// The lists are created empty, so getMyDeviceList and getShareDeviceList work before
		// login.
		refreshDeviceList();
		mAlarmSetting = new ArrayList<JAlarmSetting>();
		mCameraChannelInfo = new JCameraChannelInfo();
		mCurDevice = new JDeviceBasic();
		// Channel 1 is the default. Playback starts in live mode with the next seek counting as a
		// first seek.
		mChannelNum = 1;
		refreshLastError();
		//默认直播
		mIsFirstSeek = true;
		mIsLivePlay = true;
	}

	/**
	 * 添加报警参数
	 *
	 * @param mAlarmSetting 报警参数
	 */
	private boolean AddAlarmSetting(JAlarmSetting mAlarmSetting) {

		boolean result = AYClientSDKModel.getInstance().AddAlarmSetting(
				mCurDevice, mAlarmSetting);
		// When the add succeeds, the re-read of the list below replaces this error with the result
		// of GetAlarmSettings.
		refreshLastError();
		if (!result) {
			return false;
		}
		// The list is re-read, so mAlarmSetting matches the device after the change.
		result = GetAlarmSettings();
		refreshLastError();

		return result;
	}

	/**
	 * 获得验证码 注册、修改密码
	 *
	 * @param Account     账号手机/邮箱
	 * @param RequestType 1=注册 2=修改密码
	 */
	private boolean GetRegCode(String Account, int RequestType) {

		boolean result = false;
		// Types 1 and 2 are passed straight to the SDK. Any other type records 5001 without
		// calling it.
		switch (RequestType) {
			case 1:
				result = AYClientSDKModel.getInstance().RequestRegCode(Account, RequestType);
				break;
			case 2:
				result = AYClientSDKModel.getInstance().RequestRegCode(Account, RequestType);
				break;
			default:
				refreshLastError(5001, "RequestRegCode_Mode undefine");
				return false;
		}
		refreshLastError();

		return result;
	}


	/**
	 * 直播模式和回放模式更改码率
	 *
	 * @param rate 设备码率
	 * @return true or false
	 */
	private boolean LiveAndPlay_ChangeRate(int rate) {

		// A rate change always comes back in live mode. The stream is quit, started at the new
		// rate, then sent command 2.
		mIsLivePlay = true;
		mIsFirstSeek = true;

		boolean result = Quit();
		if (result) {
			result = Start(rate);
			if (result) {
				JAYSDKParam param1 = new JAYSDKParam();
				result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 2, param1);
			}
		}
		refreshLastError();
		return result;
	}

	/**
	 * 控制云台
	 *
	 * @param actionId = 1 上 2下 3左 4右
	 * @return true or false
	 */
	private boolean Move(int actionId, int isStop) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = actionId;
		param.iPara2 = isStop;

		// Command 5 carries the direction (1–4) in iPara1 and the stop flag in iPara2.
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 5, param);

		refreshLastError();
		return result;
	}

	/**
	 * 云台控制
	 *
	 * @param action = 11 重启摄像头 = 10 重置摄像头 = 9 关闭麦克风 = 8 打开麦克风 =
	 *               7 停止动作 = 6 变焦— = 5 变焦+
	 */
	private boolean PTZControl(int action) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = action;

		// This uses command 5, the same command as Move. Here the action goes in iPara1 and iPara2
		// stays unset.
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 5, param);

		refreshLastError();
		return result;
	}

	/**
	 * 重起摄像头
	 *
	 * @return true or false
	 */
	private boolean RebootCamera() {

		// 9 + 2 = 11 is the reboot action in PTZControl's list.
		return PTZControl(9 + 2);
	}

	/**
	 * 删除报警参数
	 *
	 * @param mAlarmSetting 报警参数
	 */
	private boolean RemoveAlarmSetting(JAlarmSetting mAlarmSetting) {

		boolean result = AYClientSDKModel.getInstance().RemoveAlarmSetting(mCurDevice, mAlarmSetting);

		refreshLastError();
		if (!result) {
			return false;
		}
		result = GetAlarmSettings();
		refreshLastError();

		return result;
	}

	/**
	 * 重置摄像头
	 *
	 * @return true or false
	 */
	private boolean ResetCamera() {
		// 9 + 1 = 10 is the reset action.
		return PTZControl(9 + 1);
	}

	/**
	 * 设置播放用的Surface
	 *
	 * @param sf
	 */
	private void SetSurface(Surface sf) {

		this.mSurface = sf;
	}

	/**
	 * 开始播放
	 *
	 * @param rate 码率
	 * @return true or false
	 */
	private boolean Start(int rate) {

		if (!checkCurDevice()) {
			return false;
		}
		//已有token且处于回放的后续跳转时不重新开始
		if (mCurDevice.getToken() != null && !mCurDevice.getToken().isEmpty() && !mIsFirstSeek && !mIsLivePlay) {
			ILog.i(TAG, "Start true, and not a new start");

			return true;
		}
		//获取该设备支持码率和token
		boolean result = QueryDeviceDetailInfo();
		if (!result) {
			refreshLastError();
			return false;
		}

		if (mCurDevice == null) {
			refreshLastError(5008, "Device is null");
			return false;
		}
		if (mCurDevice.getToken() == null || mCurDevice.getToken().isEmpty()) {
			refreshLastError(5005, "Device token is null");
			return false;
		}

		setCameraChannelInfo(rate);
		result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 1, getJAYSDKParam());

		ILog.i(TAG, "Start true");
		mIsStart = result;
		refreshLastError();

		return result;
	}

	/**
	 * 启动视频广场设备的播放
	 *
	 * @return
	 */
	private boolean StartSquare() {

		//获取视频广场设备token
		boolean result = QueryVideoSquareDeviceDetailInfo(1, 0);
		if (!result) {
			refreshLastError();
			return false;
		}

		if (mCurDevice == null) {
			refreshLastError(5008, "Device is null");
			return false;
		}
		if (mCurDevice.getToken() == null || mCurDevice.getToken().isEmpty()) {
			refreshLastError(5005, "Device token is null");
			return false;
		}
		// A square device starts at the first rate it reports, so getRates() must hold at least
		// one entry.
		int rate = mCurDevice.getRates()[0].getRateValue();
		setCameraChannelInfo(rate);
		result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 1, getJAYSDKParam());
		mIsStart = result;
		refreshLastError();

		return result;
	}

	private boolean checkCurDevice() {

		// Before this branch can run, mContext must have been set through SetContext. The
		// broadcast carries errorCode 5000, while the local error recorded is 5016.
		if (mCurDevice == null) {
			Intent runIntent = new Intent();
			runIntent.setAction("com.ulucu.exception");
			runIntent.putExtra("errorCode", 5000);
			mContext.sendBroadcast(runIntent);
			refreshLastError(5016, "CurDeivce null point");
			return false;
		} else {
			return true;
		}
	}

	private boolean checkCurDeviceRate() {

		if (checkCurDevice()) {
			// When rates are null, this broadcasts the same 5000 errorCode and records 5017.
			if (mCurDevice.getRates() == null) {
				Intent runIntent = new Intent();
				runIntent.setAction("com.ulucu.exception");
				runIntent.putExtra("errorCode", 5000);
				mContext.sendBroadcast(runIntent);
				refreshLastError(5017, "CurDeivce Rates null point");
				return false;
			}
		}
		return true;
	}

	/** 单例模式 **/
	public static ClientModel getClientModel() {
		// The instance is created when the class loads, and the constructor already calls into
		// AYClientSDKModel there.
		return mClientModel;
	}

	private JAYSDKParam getJAYSDKParam() {

		JAYSDKParam param = new JAYSDKParam();
		//设置当前token
		param.strPara1 = mCurDevice.getToken();
		//设置播放Surface
		param.sf = mSurface;
		return param;
	}

	private JAYSDKParam getJAYSDKParam(Surface sf) {

		JAYSDKParam param = new JAYSDKParam();
		//设置当前token
		param.strPara1 = mCurDevice.getToken();
		//设置播放Surface
		param.sf = sf;
		return param;
	}

	/**
	 * 更新设备列表
	 */
	private void refreshDeviceList() {

		mMyDeviceList = new ArrayList<JDeviceBasic>();
		mShareDeviceList = new ArrayList<JDeviceBasic>();
	}

	/**
	 * mChannelRate keeps the last rate started. EnablePublic, DisablePublic and ShareThirdPlatform
	 * send it, and it is 0 before any start.
	 */
	private void setCameraChannelInfo(int rate) {

		mChannelRate = rate;
		// A new channel object is built for each start. References to the previous object are not
		// updated.
		mCameraChannelInfo = new JCameraChannelInfo();
		mCameraChannelInfo.setDeviceId(mCurDevice.getDeviceSN());
		// mChannelNum is 1 unless SetChannelNum changed it.
		mCameraChannelInfo.setChannelIdx(mChannelNum);
		mCameraChannelInfo.setUploadRate(mChannelRate);
		ILog.i(TAG, "SN=" + mCurDevice.getDeviceSN() + ",ChannelIdx=" + mChannelNum + ",UploadRate=" + rate);
	}

	private Context mContext;

	/**
	 * 激活播放视图
	 *
	 * @param sf 播放用的Surface
	 * @return true or false
	 */
	public boolean ActivePlayer(Surface sf) {

		JAYSDKParam param = new JAYSDKParam();
		param.sf = sf;
		// 8193–8196 are 0x2001–0x2004. They sit next to the 0x2005 volume command used below.
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 8193, param);
		refreshLastError();
		return result;
	}

	/**
	 * 添加报警参数 时间格式：0:0 到23:59
	 *
	 * @param StartTime 报警联动 开始时间 例如 0:0
	 * @param EndTime   报警联动 结束时间 例如 23:59
	 * @param VideoCam  通道编号*
	 * @return true or false
	 */
	public boolean AddAlarmSetting(String StartTime, String EndTime, int VideoCam) {

		JAlarmSetting mAlarmSetting = new JAlarmSetting();
		mAlarmSetting.setStartTime(StartTime);
		mAlarmSetting.setEndTime(EndTime);
		mAlarmSetting.setChannelId(VideoCam);
		mAlarmSetting.setDeviceAutoId(mCurDevice.getDeviceAutoId());
		return AddAlarmSetting(mAlarmSetting);
	}

	/**
	 * 添加设备信息
	 *
	 * @param deviceSN 设备序列号
	 * @param nickName 设备名称
	 * @return
	 */
	public boolean AddDevice(String deviceSN, String nickName) {

		// 传入设备序列号和昵称 返回设备信息 JDeviceBasic
		JDeviceBasic mDeviceBasic = new JDeviceBasic();
		// A null nickname is sent as an empty string.
		if (nickName == null) {
			nickName = "";
		}
		boolean result = AYClientSDKModel.getInstance().AddDevice(deviceSN, nickName, mDeviceBasic);
		if (result) {
			// 根据device_owner判断设备是我的设备还是共享设备
			if (mDeviceBasic.getDeviceOwner() == 0) {
				mMyDeviceList.add(mDeviceBasic);
			} else {
				mShareDeviceList.add(mDeviceBasic);
			}
		}
		refreshLastError();
		return result;
	}

	/**
	 * 切换播放 清晰度
	 *
	 * @param rateIndex 设备支持的码率集合 的索引
	 * @param sf        页面上播放容器
	 * @return true or false
	 */
	public boolean ChanageRate(int rateIndex, Surface sf) {

		SetSurface(sf);
		if (!checkCurDeviceRate()) {
			return false;
		}
		//判断是否支持此码率
		if (rateIndex >= mCurDevice.getRates().length) {
			refreshLastError(5007, "Change rate over range");
			return false;
		}

		return LiveAndPlay_ChangeRate(mCurDevice.getRates()[rateIndex].getRateValue());
	}

	/**
	 * 修改密码
	 *
	 * @param OldPwd 旧密码
	 * @param NewPwd 新密码
	 * @return true or false
	 */
	public boolean ChangePassword(String OldPwd, String NewPwd) {

		JAYSDKParam param = new JAYSDKParam();
		param.strPara1 = OldPwd;
		param.strPara2 = NewPwd;

		boolean result = AYClientSDKModel.getInstance().UserConfig(2, param);

		refreshLastError();
		return result;
	}

	/**
	 * 检测当前设备是否在线
	 *
	 * @return true :在线 false :不在线
	 */
	public boolean CheckDeviceOnline() {

		return CheckDeviceOnline(mCurDevice.getDeviceSN());
	}

	/**
	 * 检测该设备是否在线
	 *
	 * @param DeviceSN 设备序列号
	 * @return true :在线 false :不在线
	 */
	public boolean CheckDeviceOnline(String DeviceSN) {

		boolean result = AYClientSDKModel.getInstance().CheckDeviceOnline(DeviceSN);

		refreshLastError();
		return result;
	}

	/**
	 * 关闭麦克风
	 *
	 * @return true or false
	 */
	public boolean CloseAudio() {

		// 9 + 0 = 9 is the close-microphone action.
		return PTZControl(9 + 0);
	}

	/**
	 * 停用播放视图
	 *
	 * @return true or false
	 */
	public boolean DisActivePlayer() {

		JAYSDKParam param = new JAYSDKParam();
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 8194, param);

		refreshLastError();
		return result;
	}

	/**
	 * 禁用报警联动
	 *
	 * @param iPara1
	 */
	public boolean DisableAlarm(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;

		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 10, param);

		refreshLastError();
		return result;
	}

	/**
	 * 禁用云储
	 *
	 * @param iPara1
	 * @return true or false
	 */
	public boolean DisableCloudStorage(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 8, param);

		refreshLastError();
		return result;
	}

	/**
	 * 取消用户授权操作
	 *
	 * @param iPara1
	 * @return true or false
	 */
	public boolean DisableGrant(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;

		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 4, param);

		refreshLastError();
		return result;
	}

	/**
	 * 设备关闭公共访问
	 *
	 * @param iPara1
	 * @return true or false
	 */
	public boolean DisablePublic(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		param.iPara2 = mChannelRate;

		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 6, param);

		refreshLastError();
		return result;
	}

	/**
	 * 启用报警联动
	 *
	 * @param iPara1
	 * @return true or false
	 */
	public boolean EnableAlarm(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;

		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 9, param);

		refreshLastError();
		return result;
	}

	/**
	 * 开启云储
	 *
	 * @param iPara1
	 * @param iPara2
	 * @return true or false
	 */
	public boolean EnableCloudStorage(int iPara1, int iPara2) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		param.iPara2 = iPara2;
		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 7, param);

		refreshLastError();
		return result;
	}

	/**
	 * 用户授权操作
	 *
	 * @param iPara1
	 * @return true or false
	 */
	public boolean EnableGrant(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 3, param);

		refreshLastError();
		return result;
	}

	/**
	 * 设备启用公共访问
	 *
	 * @param iPara1
	 * @return true or false
	 */
	public boolean EnablePublic(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		param.iPara2 = mChannelRate;

		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 5, param);

		refreshLastError();
		return result;
	}

	/**
	 * 获取报警参数列表
	 */
	public boolean GetAlarmSettings() {

		mAlarmSetting = new ArrayList<JAlarmSetting>();
		boolean result = AYClientSDKModel.getInstance().GetAlarmSettings(mCurDevice, mAlarmSetting);

		refreshLastError();
		return result;
	}

	/**
	 * 获取修改密码验证码
	 *
	 * @param user 账号
	 * @return true or false
	 */
	public boolean GetChangeWordRegCode(String user) {

		boolean result = AYClientSDKModel.getInstance().RequestRegCode(user, 2);

		refreshLastError();
		return result;
	}

	/**
	 * 获取云存储信息
	 */
	public boolean GetCloudStorageInfo() {

		mCloudStorageInfo = new JCloudStorageInfo();
		boolean result = AYClientSDKModel.getInstance().CloudStorage(mCurDevice, mCloudStorageInfo);

		refreshLastError();
		return result;
	}

	/**
	 * 获取授权用户信息
	 *
	 * @return true or false
	 */
	public boolean GetGrantUsers() {

		mGrantUsers = new ArrayList<String>();
		boolean result = AYClientSDKModel.getInstance().GetGrantUsers(mCurDevice, mGrantUsers);

		refreshLastError();
		return result;
	}

	public String GetJarVersion() {

		return "2.0.0_00007";
	}

	/**
	 * 获取当前设备所有支持的码率
	 *
	 * @return 码率名称集合
	 */
	public List<String> GetRateList() {

		List<String> rateLists = new ArrayList<String>();
		if (!checkCurDeviceRate()) {
			return rateLists;
		}

		for (int i = 0; i < mCurDevice.getRates().length; i++) {
			rateLists.add(mCurDevice.getRates()[i].getRateName());
		}
		return rateLists;
	}

	/**
	 * 获取验证码 注册
	 *
	 * @param user 账号
	 */
	public boolean GetRegistRegCode(String user) {

		boolean result = AYClientSDKModel.getInstance().RequestRegCode(user, 1);
		refreshLastError();
		return result;
	}

	/**
	 * 截屏
	 *
	 * @param path 文件名地址
	 * @return true or false
	 */
	public boolean GetScreenShot(String path) {

		// The parent folder is taken from the text before the last "/", so path must contain "/".
		// "/a/b/shot.jpg" gives "/a/b".
		File fileTmp = new File(path.substring(0, path.lastIndexOf("/")));
		if (!fileTmp.exists()) {
			boolean result = fileTmp.mkdirs();
			if (!result) {
				refreshLastError(5013, "File path error");
				return false;
			}
		}
		boolean result = AYClientSDKModel.getInstance().GetScreenShot(mCameraChannelInfo, path);
		refreshLastError();
		return result;
	}

	/**
	 * 获取UserInfo详细信息
	 */
	public boolean GetUserInfo() {

		mUserInfo = new JUserInfo();
		boolean result = AYClientSDKModel.getInstance().GetUserInfo(mUserInfo);

		refreshLastError();
		return result;
	}

	/**
	 * 获取当前的SDK版本
	 *
	 * @return 版本号
	 */
	public String GetVersion() {

		mSDKVersion = AYClientSDKModel.getInstance().GetVersion();
		return mSDKVersion;
	}

	/**
	 * 实时直播，开始播放 默认播放第一个通道信息，这时候应确保已经登录，并选择了一个设备则直接播放
	 *
	 * @return
	 */
	public boolean LiveAndPlay() {

		mIsFirstSeek = true;
		mIsLivePlay = true;

		// Quit comes first. It clears mIsStart and sets mIsFirstSeek, and with mIsLivePlay true,
		// Start below always re-queries the device instead of taking its early return.
		boolean result = Quit();
		if (result) {
			if (!checkCurDevice()) {
				return false;
			}
			// A video-square device (owner 2) is started through StartSquare. Other devices go
			// through Start, which needs getRates() to hold at least one entry. Both are then sent
			// command 2.
			if (mCurDevice.getDeviceOwner() == 2) {
				result = StartSquare();
			} else {
				result = Start(mCurDevice.getRates()[0].getRateValue());
			}
			if (result) {
				JAYSDKParam param = new JAYSDKParam();
				result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 2, param);
			}
		}

		refreshLastError();
		return result;
	}

	/**
	 * 实时直播，开始播放 默认播放第一个通道信息，这时候应确保已经登录，并选择了一个设备则直接播放
	 *
	 * @param channelNum
	 * @return
	 */
	public boolean LiveAndPlay(int channelNum) {

		SetChannelNum(channelNum);
		return LiveAndPlay();
	}

	/**
	 * 用户登录
	 *
	 * @param user     账号
	 * @param password 密码
	 * @return true or false
	 */
	public boolean Login(String user, String password) {

		// The lists are cleared before the login attempt, so they stay empty when login fails.
		mMyDeviceList.clear();
		mShareDeviceList.clear();
		if (!AYClientSDKModel.getInstance().Login(user, password) || !QueryDeviceList()) {
			refreshLastError();
			return false;
		}
		return true;
	}

	/**
	 * 用户登出
	 *
	 * @return true or false
	 */
	public boolean Logout() {

		if (!AYClientSDKModel.getInstance().Logout()) {
			refreshLastError();
			return false;
		} else {
			// The lists are cleared only after a successful logout.
			mMyDeviceList.clear();
			mShareDeviceList.clear();
		}
		return true;
	}

	/**
	 * 通过用户指令发送到设备上
	 *
	 * @param bytData 需要发给设备上的数据
	 * @param length  数据长度
	 * @return true or false
	 */
	public boolean MachineCtrl(byte[] bytData, int length) {

		if (!checkCurDeviceRate()) {
			return false;
		}
		// A rate of 0 means no stream has set one yet, so the first rate the device supports is
		// used.
		if (mChannelRate == 0) {
			mChannelRate = mCurDevice.getRates()[0].getRateValue();
		}

		boolean result;
		// When no stream is open, one is started at the first rate before the data is sent.
		if (mIsStart) {
			JAYSDKParam param = new JAYSDKParam();
			param.data_pata = bytData;
			param.iPara2 = length;
			result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 7, param);
		} else {
			result = Start(mCurDevice.getRates()[0].getRateValue());
			if (result) {
				JAYSDKParam param = new JAYSDKParam();
				param.data_pata = bytData;
				param.iPara2 = length;
				result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 7, param);
			}
		}

		refreshLastError();
		return result;
	}

	/**
	 * 控制云台向下
	 *
	 * @return true or false
	 */
	public boolean MoveDown(int isStop) {

		return Move(2, isStop);
	}

	/**
	 * 控制云台向左
	 *
	 * @return true or false
	 */
	public boolean MoveLeft(int isStop) {

		return Move(3, isStop);
	}

	/**
	 * 控制云台向右
	 *
	 * @return true or false
	 */
	public boolean MoveRight(int isStop) {

		return Move(4, isStop);
	}

	/**
	 * 控制云台向上
	 *
	 * @return true or false
	 */
	public boolean MoveUp(int isStop) {

		return Move(1, isStop);
	}

	/**
	 * 打开麦克风
	 *
	 * @return true or false
	 */
	public boolean OpenAudio() {

		// 9 - 1 = 8 is the open-microphone action.
		return PTZControl(9 - 1);
	}

	/**
	 * 暂停播放
	 *
	 * @return true or false
	 */
	public boolean PausePlay() {

		JAYSDKParam param = new JAYSDKParam();
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 8195, param);

		refreshLastError();
		return result;
	}

	/**
	 * 获取当前设备的rate集合， sn等
	 *
	 * @return
	 */
	public boolean QueryDeviceDetailInfo() {
		mChannelFullInfo = new ArrayList<JChannelFullInfo>();
		boolean result = AYClientSDKModel.getInstance().QueryDeviceDetailInfo(mCurDevice, mChannelFullInfo);
		refreshLastError();
		return result;
	}

	/**
	 * 获取设备列表 每次调用会重新获取设备
	 *
	 * @return true or false
	 */
	public boolean QueryDeviceList() {

		// The lists are replaced rather than cleared. Views returned earlier by getMyDeviceList
		// and getShareDeviceList keep showing the old contents.
		refreshDeviceList();
		boolean result = AYClientSDKModel.getInstance().QueryDeviceList(mMyDeviceList, mShareDeviceList);
		refreshLastError();
		return result;
	}

	/**
	 * 查询历史记录
	 *
	 * @param iPara1 开始时间戳
	 * @param iPara2 结束时间戳
	 * @return true or false
	 */
	public boolean QueryNVRHistory(int iPara1, int iPara2) {

		boolean result = false;
		// When no stream is open, one is started at the first rate before the history query.
		if (mIsStart) {
			JAYSDKParam param = new JAYSDKParam();
			param.iPara1 = iPara1;
			param.iPara2 = iPara2;
			result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 9, param);
		} else {
			if (!checkCurDevice()) {
				return false;
			}
			// The first rate is read without checkCurDeviceRate, so getRates() must be non-null
			// and non-empty here.
			result = Start(mCurDevice.getRates()[0].getRateValue());
			if (result) {
				JAYSDKParam param = new JAYSDKParam();
				param.iPara1 = iPara1;
				param.iPara2 = iPara2;
				result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 9, param);
			}
		}

		refreshLastError();
		return result;
	}

	/**
	 * 获取视频广场设备的rate集合， sn等
	 *
	 * @return
	 */
	public boolean QueryVideoSquareDeviceDetailInfo(int videoSquareDeviceOwner, int playType) {
		boolean result = AYClientSDKModel.getInstance()
										 .QueryVideoSquareDeviceDetailInfo(videoSquareDeviceOwner, playType,
												 mCurDevice);
		refreshLastError();
		return result;
	}

	/**
	 * 获取视频广场设备列表 每次调用会重新获取设备
	 *
	 * @param videoSquarePageIndex 页数
	 * @param videoSquareNumInPage 每页数量
	 * @param searchType           搜索类型
	 * @param searchKey            搜索关键字
	 * @return true or false
	 */
	public boolean QueryVideoSquareDeviceList(int videoSquarePageIndex, int videoSquareNumInPage, int searchType,
			int searchKey) {

		mVideoSquareDeviceList = new ArrayList<JDeviceBasic>();
		boolean result = AYClientSDKModel.getInstance()
										 .QueryVideoSquareDeviceList(videoSquarePageIndex, videoSquareNumInPage,
												 searchType, searchKey,
												 mVideoSquareDeviceList);
		refreshLastError();
		return result;
	}

	/**
	 * 关闭当前正在播放的视频流 退出当前状态
	 */
	public boolean Quit() {

		JAYSDKParam param = new JAYSDKParam();
		// 0x1000 is the command this class uses to close the stream. After it, mIsStart is false
		// and the next seek counts as a first seek.
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 0x1000, param);
		mIsStart = false;
		mIsFirstSeek = true;

		refreshLastError();
		return result;
	}

	/**
	 * 注册用户
	 *
	 * @param acount   账号
	 * @param password 密码
	 * @param code     验证码
	 * @return true or false
	 */
	public boolean Register(String acount, String password, String code) {

		boolean result = AYClientSDKModel.getInstance().Register(acount, password, code);
		refreshLastError();
		return result;
	}

	/**
	 * 通过邮箱注册用户
	 *
	 * @param email    账号
	 * @param password 密码
	 * @return true or false
	 */
	public boolean RegisterEmail(String email, String password) {

		// The fixed code string is sent as the verification code for email registration.
		boolean result = AYClientSDKModel.getInstance().Register(email, password, 123456 + "");
		refreshLastError();
		return result;
	}

	/**
	 * 移除报警参数
	 *
	 * @param index 报警参数列表中的索引
	 */
	public boolean RemoveAlarmSetting(int index) {

		// A null list or an index at or beyond the size records 5010.
		if (mAlarmSetting == null || mAlarmSetting.size() <= index) {
			refreshLastError(5010, "Alarm size mistakes");
			return false;
		}

		return RemoveAlarmSetting(mAlarmSetting.get(index));
	}

	/**
	 * 移除的报警参数
	 *
	 * @param setId    被删除选项的ID
	 * @param videoCam 通道编号
	 */
	public boolean RemoveAlarmSetting(String setId, int videoCam) {

		JAlarmSetting mAlarmSetting = new JAlarmSetting();
		mAlarmSetting.setDeviceAutoId(mCurDevice.getDeviceAutoId());
		mAlarmSetting.setChannelId(videoCam);
		mAlarmSetting.setSetId(setId);
		return RemoveAlarmSetting(mAlarmSetting);
	}

	/**
	 * 移除设备
	 *
	 * @return true or false
	 */
	public boolean RemoveDevice() {

		boolean result = AYClientSDKModel.getInstance().RemoveDevice(mCurDevice);
		// The SDK removal happens first. The local lists are updated only when the SDK removal succeeds.
		if (!checkCurDevice()) {
			return false;
		} else if (result) {
			// 根据device_owner判断设备是我的设备还是共享设备
			if (mCurDevice.getDeviceOwner() == 0) {
				// remove uses equals, so only an entry equal to mCurDevice is dropped.
				mMyDeviceList.remove(mCurDevice);
			} else {
				mShareDeviceList.remove(mCurDevice);
			}
		}

		refreshLastError();
		return result;
	}

	/**
	 * 恢复播放
	 *
	 * @return true or false
	 */
	public boolean ResumePlay() {

		JAYSDKParam param = new JAYSDKParam();
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 8196, param);

		refreshLastError();
		return result;
	}

	/**
	 * 找回密码
	 *
	 * @param Account      账号
	 * @param ValidateCode 验证码
	 * @param NewPwd       新密码
	 */
	public boolean RetrieveAccount(String Account, String ValidateCode, String NewPwd) {

		boolean result = AYClientSDKModel.getInstance().RetrieveAccount(Account, ValidateCode, NewPwd);
		refreshLastError();
		return result;
	}

	/**
	 * 通过邮箱找回密码
	 *
	 * @param email    账号
	 * @param code     验证码
	 * @param password 新密码
	 */
	public boolean RetrieveAccountEmail(String email, String code, String password) {

		boolean result = AYClientSDKModel.getInstance().RetrieveAccount(email, code, password);
		refreshLastError();
		return result;
	}

	/**
	 * 跳转至指定的时间点并播放
	 *
	 * @param iPara1 时间戳（秒）
	 * @return true or false
	 */
	public boolean SeekAndPlay(int iPara1) {

		boolean result = false;
		// This must be cleared before Start runs. With the flag cleared and a token already held,
		// Start skips the re-query for later seeks.
		mIsLivePlay = false;
		if (!checkCurDevice()) {
			return false;
		}
		//首次跳转或设备类型不为3时重新开始播放
		if (mIsFirstSeek || (mCurDevice.getDeviceTypeId() != 3)) {

			result = Quit();
			if (!result) {
				refreshLastError();
				return false;
			}

			result = Start(0);
			if (!result) {
				refreshLastError();
				return false;
			}

		}
		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		// Quit sets mIsFirstSeek back to true. So for a device whose type is not 3, every seek
		// goes out as a first seek (iPara2 = 1). Only type-3 devices send iPara2 = 2 on later
		// seeks.
		if (mIsFirstSeek) {
			mIsFirstSeek = false;
			param.iPara2 = 1;
		} else {
			param.iPara2 = 2;
		}
		result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 3, param);

		refreshLastError();
		return result;
	}

	/**
	 * 跳转至指定的时间点并播放
	 *
	 * @param startYear      年
	 * @param startMonth     月（从1开始）
	 * @param startDayOffset 日
	 * @param startHour      时
	 * @param startMin       分
	 * @param startSecond    秒
	 * @return true or false
	 */
	public boolean SeekAndPlay(int startYear, int startMonth, int startDayOffset, int startHour, int startMin,
			int startSecond) {

		boolean result;

		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, so startMonth 1 becomes 0. The time is read in the default
		// time zone.
		c.set(startYear, startMonth - 1, startDayOffset, startHour, startMin, startSecond);
		// The current milliseconds are not cleared, but the division by 1000 drops them. For
		// example, 1700000000123 ms becomes 1700000000 s.
		long mktime = c.getTime().getTime() / 1000;
		result = SeekAndPlay((int) mktime);

		return result;
	}

	/**
	 * 跳转至指定的时间点并播放
	 *
	 * @param iPara1       时间戳（秒）
	 * @param isContinuous 是否为连贯的拖动
	 * @return
	 */
	public boolean SeekAndPlay(int iPara1, boolean isContinuous) {

		if (!isContinuous) {
			// A non-continuous seek forces a fresh start, just like the first seek after a device
			// change.
			mIsFirstSeek = true;
		}
		return SeekAndPlay(iPara1);
	}

	/**
	 * 设置通道名
	 *
	 * @param ChannelId   设备的通道编号
	 * @param ChannelName 通道名
	 * @return true or false
	 */
	public boolean SetChannelName(int ChannelId, String ChannelName) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = ChannelId;
		param.strPara2 = ChannelName;

		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 2, param);

		refreshLastError();
		return result;
	}

	/**
	 * 通过index选定该设备的某个通道，默认值=1
	 *
	 * @param index 通道index
	 */
	public void SetChannelNum(int index) {

		this.mChannelNum = index;
	}

	/**
	 * 设置公司环境
	 *
	 * @param companyMode
	 */
	public void SetCompanyMode(String companyMode) {

		AYClientSDKModel.getInstance().SetCompanyMode(companyMode);
		refreshLastError();
	}

	public void SetContext(Context mContext) {

		this.mContext = mContext;
	}

	/**
	 * 切换设备
	 *
	 * @param deviceOwner 设备拥有者 0=我的设备 1=共享设备 2=视频广场设备
	 * @param index       设备编号
	 * @return true or false
	 */
	public boolean SetCurDevice(int deviceOwner, int index) {

		// Both flags are reset before validation, so a failed switch still marks the stream as not
		// started.
		mIsFirstSeek = true;
		mIsStart = false;
		switch (deviceOwner) {
			case 0:
				if (mMyDeviceList.isEmpty() || index >= mMyDeviceList.size()) {
					refreshLastError(5002, "MyDeviceList size mistakes");
					return false;
				}

				mCurDevice = mMyDeviceList.get(index);
				break;
			case 1:
				if (mShareDeviceList.isEmpty() || index >= mShareDeviceList.size()) {
					refreshLastError(5003, "ShareDeviceList size mistakes");
					return false;
				}

				mCurDevice = mShareDeviceList.get(index);
				break;
			case 2:
				// The list field starts null until QueryVideoSquareDeviceList runs; a null list
				// records 5012.
				if (mVideoSquareDeviceList == null || mVideoSquareDeviceList.isEmpty() || index >= mVideoSquareDeviceList.size()) {
					refreshLastError(5012,
							"VideoSquareDeviceList size mistakes");
					return false;
				}
				mCurDevice = mVideoSquareDeviceList.get(index);
				break;

			default:
				refreshLastError(5004, "Device owner mistakes");
				return false;
		}

		refreshLastError();
		return true;
	}

	/**
	 * 切换设备
	 *
	 * @param deviceOwner 设备拥有者 0=我的设备 1=共享设备 2=视频广场设备
	 * @param deviceSN    设备dsn
	 * @return true or false
	 */
	public boolean SetCurDevice(int deviceOwner, String deviceSN) {

		mIsFirstSeek = true;
		mIsStart = false;
		int index = -1;
		switch (deviceOwner) {
			case 0:
				for (int i = 0; i < mMyDeviceList.size(); i++) {
					// deviceSN must not be null. When two devices share a serial number, the first
					// match wins.
					if (deviceSN.equals(mMyDeviceList.get(i).getDeviceSN())) {
						index = i;
						break;
					}
				}
				if (index < 0) {
					refreshLastError(5009, "Device SN no found");
					return false;
				}
				break;
			case 1:
				for (int i = 0; i < mShareDeviceList.size(); i++) {
					if (deviceSN.equals(mShareDeviceList.get(i).getDeviceSN())) {
						index = i;
						break;
					}
				}
				if (index < 0) {
					refreshLastError(5009, "Device SN no found");
					return false;
				}
				break;
			case 2:
				for (int i = 0; mVideoSquareDeviceList != null && i < mVideoSquareDeviceList.size(); i++) {
					if (deviceSN.equals(mVideoSquareDeviceList.get(i).getDeviceSN())) {
						index = i;
						break;
					}
				}
				if (index < 0) {
					refreshLastError(5009, "Device SN no found");
					return false;
				}
				break;
			default:
				refreshLastError(5004, "Device owner mistakes");
				return false;
		}

		// The found index is passed to the index overload, which resets the flags again and sets
		// the last error.
		boolean result = SetCurDevice(deviceOwner, index);

		return result;
	}

	/**
	 * 设置设备别名
	 *
	 * @param deviceName 设备别名
	 * @return true or false
	 */
	public boolean SetDeviceName(String deviceName) {

		JAYSDKParam param = new JAYSDKParam();
		param.strPara1 = deviceName;
		boolean result = AYClientSDKModel.getInstance().DeviceConfig(mCurDevice, 1, param);
		refreshLastError();
		return result;
	}

	/**
	 * 设置语言环境
	 *
	 * @param language SDK 语言
	 */
	public void SetLanguage(String language) {

		AYClientSDKModel.getInstance().SetLanguage(language);
		refreshLastError();
	}

	/**
	 * 修改昵称
	 *
	 * @param NickName 昵称
	 * @return true or false
	 */
	public boolean SetNickName(String NickName) {

		JAYSDKParam param = new JAYSDKParam();
		param.strPara1 = NickName;
		boolean result = AYClientSDKModel.getInstance().UserConfig(1, param);
		refreshLastError();
		return result;
	}

	/**
	 * 设置OEM KEY
	 *
	 * @param key OEM 分配的 key
	 */
	public void SetOemKey(String key) {

		AYClientSDKModel.getInstance().SetOemKey(key);
		refreshLastError();
		//OEM初始化后 设置手机信息
		setBlackList(0);

	}

	/**
	 * 设置SDK 回调
	 *
	 * @param SDKCallBack
	 */
	public void SetSDKCallback(AYClientSDKCallBack SDKCallBack) {

		AYClientSDKModel.getInstance().SetCallBack(SDKCallBack);
	}

	/**
	 * 设置音量
	 *
	 * @param iPara1 音量
	 * @return true or false
	 */
	public boolean SetSoundVolume(int iPara1) {

		JAYSDKParam param = new JAYSDKParam();
		param.iPara1 = iPara1;
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 0x2005, param);
		// After this call mIsStart is false. The next MachineCtrl or QueryNVRHistory call starts
		// the stream again.
		mIsStart = false;

		refreshLastError();
		return result;
	}

	/**
	 * 设置播放视图
	 *
	 * @param mPlayView
	 */
	public void SetSurface(SurfaceView mPlayView) {

		this.mSurfaceView = mPlayView;
		// The Surface is read from the holder at this moment and is not refreshed later.
		SetSurface(mSurfaceView.getHolder().getSurface());
	}

	/**
	 * 获取当前设备的第三方分享信息，结果通过 getShareThird 获取
	 *
	 * @param user         账号
	 * @param deviceStatus 分享设备状态
	 * @param OutRemark    第三方自定义标识
	 * @return true or false
	 */
	public boolean ShareThirdPlatform(String user, int deviceStatus, String OutRemark) {

		mShareThird = new JShareThird();
		boolean result = AYClientSDKModel.getInstance()
										 .ShareThirdPlatform(user, mCurDevice, mChannelNum, mChannelRate, deviceStatus,
												 OutRemark, mShareThird);
		refreshLastError();
		return result;
	}

	/**
	 * 发送对讲数据
	 *
	 * @param bytData    发送的数据 不超过 128k
	 * @param dataLength 数据长度
	 * @return true or false
	 */
	public boolean Speak(byte[] bytData, int dataLength) {

		JAYSDKParam param = new JAYSDKParam();
		param.data_pata = bytData;
		boolean result = false;
		// The limit is 128 * 1024 = 131072 bytes, and exactly 131072 is accepted. Only dataLength
		// is checked, not bytData.length.
		if (dataLength > Control_PTZ_MAX_DATALEN) {
			refreshLastError(5011, "Speak data is too large,max size is 128k");
		} else {
			param.iPara2 = dataLength;
			result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 6, param);
			refreshLastError();
		}

		return result;
	}

	/**
	 * 开始录像
	 *
	 * @param path 录像文件地址
	 * @return true or false
	 */
	public boolean StartRecord(String path) {

		boolean result = AYClientSDKModel.getInstance().StartRecord(mCameraChannelInfo, path);
		refreshLastError();
		return result;
	}

	/**
	 * 停止控制
	 *
	 * @return true or false
	 */
	public boolean StopAction() {

		// 9 - 2 = 7 is the stop-action action.
		return PTZControl(9 - 2);
	}

	/**
	 * 停止播放,调用前请确保已经开始播放
	 *
	 * @return true or false
	 */
	public boolean StopPlay() {

		JAYSDKParam param = new JAYSDKParam();
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 4, param);
		mIsStart = false;

		refreshLastError();
		// mSurfaceView is set only by SetSurface(SurfaceView), so that overload must be called
		// before StopPlay.
		mSurfaceView.setVisibility(View.GONE);
		mSurfaceView.setVisibility(View.VISIBLE);
		return result;
	}

	/**
	 * 停止录像,调用前请确保已经开始录像
	 *
	 * @return true or false
	 */
	public boolean StopRecord() {

		boolean result = AYClientSDKModel.getInstance().StopRecord(mCameraChannelInfo);
		refreshLastError();
		return result;
	}

	/**
	 * 透传字符
	 *
	 * @param instruction 透传的指令
	 * @return true or false
	 */
	public boolean Text(String instruction) {

		JAYSDKParam param = new JAYSDKParam();
		param.strPara1 = instruction;
		boolean result = AYClientSDKModel.getInstance().ControlCameraChannel(mCameraChannelInfo, 8, param);
		refreshLastError();
		return result;
	}

	/**
	 * 放大镜头焦距
	 *
	 * @return true or false
	 */
	public boolean ZoomIn() {

		return PTZControl(5);
	}

	/**
	 * 缩小镜头焦距
	 *
	 * @return true or false
	 */
	public boolean ZoomOut() {

		return PTZControl(6);
	}

	/**
	 * 返回 报警参数列表
	 */
	public List<JAlarmSetting> getAlarmSettingList() {

		// This is an unmodifiable view of the current list object. A later fetch assigns a new
		// list, and this view does not follow it.
		return Collections.unmodifiableList(mAlarmSetting);
	}

	/**
	 * 返回 设备通道列表
	 */
	public List<JChannelFullInfo> getChannelFullInfo() {

		// mChannelFullInfo stays null until QueryDeviceDetailInfo runs, and
		// Collections.unmodifiableList throws NullPointerException on null.
		return Collections.unmodifiableList(mChannelFullInfo);
	}

	/**
	 * 获取云存储信息
	 *
	 * @return
	 */
	public JCloudStorageInfo getCloudStorageInfo() {

		return mCloudStorageInfo;
	}

	/**
	 * 返回 授权用户列表
	 */
	public List<String> getGrantUsers() {

		// mGrantUsers stays null until GetGrantUsers runs, so this throws NullPointerException
		// before that.
		return Collections.unmodifiableList(mGrantUsers);
	}

	/**
	 * 返回 我的设备列表
	 */
	public List<JDeviceBasic> getMyDeviceList() {

		return Collections.unmodifiableList(mMyDeviceList);
	}

	/**
	 * 返回 分享设备列表
	 */
	public List<JDeviceBasic> getShareDeviceList() {

		return Collections.unmodifiableList(mShareDeviceList);
	}

	/**
	 * 第三方分享信息
	 *
	 * @return
	 */
	public JShareThird getShareThird() {

		return mShareThird;
	}

	/**
	 * 返回 VideoSquareDeviceList 列表
	 */
	public List<JDeviceBasic> getVideoSquareDeviceList() {

		// mVideoSquareDeviceList stays null until QueryVideoSquareDeviceList runs, so this throws
		// NullPointerException before that.
		return Collections.unmodifiableList(mVideoSquareDeviceList);
	}

	/**
	 * 重新赋值当前错误信息
	 */
	public void refreshLastError() {

		mLastErrorCode = 0;
		mLastErrorDesc = "";
		// This copies the SDK's own last error. Each wrapper calls it right after its SDK call. A
		// later SDK call made before reading mLastErrorCode replaces the value.
		mLastErrorCode = AYClientSDKModel.getInstance().GetLastErrorCode();
		mLastErrorDesc = AYClientSDKModel.getInstance().GetLastErrorDesc();
	}

	/**
	 * 如果某些特殊问题 需要加入代码逻辑 重新赋值当前错误信息 标记为非系统错误。
	 */
	public void refreshLastError(int errorcode, String errorString) {

		mLastErrorCode = 0;
		mLastErrorDesc = "";
		// Codes set here are local ones, 5001–5017 in this class, and are not read from the SDK.
		mLastErrorCode = errorcode;
		mLastErrorDesc = errorString;
	}

	/**
	 * 向SDK设置手机信息，特定机型将类型改为1
	 *
	 * @param languageType
	 */
	public void setBlackList(int languageType) {

		//打印 机种和系统版本 便于采集数据
		ILog.i(TAG + "_sdk", "Phone Model:" + android.os.Build.MODEL + ", Phone Version:" + Build.VERSION.RELEASE);
		String MODEL = android.os.Build.MODEL;
		switch (MODEL) {
			// On these models the value sent to the SDK is always 1, whatever the caller passed
			// in.
			case "HM NOTE 1S":
			case "HM 2LTE-CT":
			case "MEIZU MX5":
			case "MX5":
				languageType = 1;
				break;
		}

		//截取版本号码，每段首位数字各占4位
		String VERSION = Build.VERSION.RELEASE;
		String[] vs = VERSION.split("\\.");
		int version = 0;
		if (vs != null) {
			switch (vs.length) {
				case 4:
					// The switch falls through on purpose. Each deeper segment adds its first
					// digit, and each step up moves 4 bits left. For "5.1.1" that gives (1<<4) +
					// (1<<8) + (5<<12) = 16 + 256 + 20480 = 20752. For "4.4" it gives (4<<8) +
					// (4<<12) = 1024 + 16384 = 17408. Only the first character of a segment is
					// read, so a "10" segment counts as 1.
					int temp = (vs[3].getBytes()[0] - '0');
					version += temp;
				case 3:
					version += (vs[2].getBytes()[0] - '0') << 4;
				case 2:
					version += (vs[1].getBytes()[0] - '0') << 8;
				case 1:
					version += (vs[0].getBytes()[0] - '0') << 12;
			}
		}

		AYClientSDKModel.getInstance().SetPhoneInfo(languageType, version);
	}
}
