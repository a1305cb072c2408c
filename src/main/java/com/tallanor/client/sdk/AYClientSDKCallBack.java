package com.tallanor.client.sdk;

/**
 * Events from the native SDK are delivered through this interface, once it is registered with
 * AYClientSDKModel.SetCallBack.
 */
public interface AYClientSDKCallBack {
	/**
	 * Message ids for OnStatusMsg, grouped by hundreds: 1xx task, entry, query and session steps;
	 * 2xx account errors; 3xx debug and TF card; 4xx token. The values have gaps and 301/302 are
	 * declared after 311/312, so match on exact values, never on ranges or declaration order.
	 */
	public class MessageNum {
		public static final int AY_UNKNOWN = 0;
		public static final int AY_START_TASK = 1;
		
		public static final int AY_ERROR = 2;
		
		public static final int AY_STRINGMSG = 3;		// string type info.
		
		public static final int AY_STOP_TASK = 8;
		
		public static final int AY_START_GET_ENTRY_CONFIG = 101;
		public static final int AY_GET_ENTRY_CONFIG_FAILD = 102;
		public static final int AY_GET_ENTRY_CONFIG_SUCCESS = 103;
		
		public static final int AY_START_QUERY_DEVICE = 111;
		public static final int AY_QUERY_DEVICE_INVALIDMSG = 112;
		public static final int AY_QUERY_DEVICE_BUT_NOTCONNECTED = 113;
		public static final int AY_QUERY_DEIVCE_SUCCESS = 114;
		public static final int AY_QUERY_DEVICE_FAILD = 115;
		
		public static final int AY_SESSION_START = 121;
		public static final int AY_SESSION_CONNECTFAILD = 122;
		public static final int AY_SESSION_LOGIN_FAILD = 123;
		public static final int AY_SESSION_LOGIN_SUCCESS = 124;
		public static final int AY_SESSION_DISCONNECT = 125;
		public static final int AY_SESSION_RECV_KEY_FRAME = 126;
		public static final int AY_SESSION_RECV_TS = 127;				// iPara1=iFps
		public static final int AY_SESSION_FAILD = 130;
		
		public static final int AY_SESSION_HAS_TFCARD_YES = 311;
		public static final int AY_SESSION_HAS_TFCARD_NO = 312;
		
		public static final int AY_DEBUG_MSG = 301;
		public static final int AY_NET_STAT = 302;
		
		public static final int AY_ERROR_HAS_NO_TOKEN = 201;	// not have token
		public static final int AY_ERROR_FORCE_OFFLINE = 202;	// force offline
		public static final int AY_TOKEN_INVALID = 401;
	}
	
	/**
	 * Check len before touching data, and read only the first len bytes.
	 */
	public void OnRecvOEMData(byte[] data, int len);	// data=NULL and len=0 means screen blank, data=sound data and len=valid data length
	public void OnStatusMsg(int messageID, String strMsg);
	/**
	 * Read strMsg only after a null check, since older devices send none.
	 */
	public void OnPlaystateChange(String strDeviceId, int iChannelId, int iLiveOrRecord, int sessionStopCode, String strMsg);
	// sessionStopCode = 0 no error
	// sessionStopCode = 1 channel not exist
	// sessionStopCode = 2 device off-line
	// sessionStopCode = 3 channel locked by other user
	// sessionStopCode = 4 not support network device
	// sessionStopCode = 5 server error toke default stream fail
	// sessionStopCode = 6 not support access such big rate default stream
	// sessionStopCode = 7 reach max connect user of this channel
	// sessionStopCode = 8 default stream not opened and not open fail
	// sessionStopCode = 9 not support this media encryption
	// sessionStopCode = 10 quit by auto stop timer
	// sessionStopCode = 11 quit by recv bad packet count over max value
	// sessionStopCode = 12 quit reason is REASON_GOTOBACKGROUND
	// sessionStopCode = 13 quit reason is disconnect by phone
	// for old device strMsg = null;
	// for new device strMsg = message received from camera
	
	public void OnNvrHistoryList(String strDeviceId, int iChannelId, int iRecordCount, int iPageIndex, int[] iStartTimeArryay, int[] iEndTimeArray);
	// iRecordCount = 0 means query all
}
