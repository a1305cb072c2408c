/*
 * Starts access-point-mode network setup of a device through one shared instance, handing the
 * network name, password and optional settings to the SDK model's AP-mode call.
 */
package com.tallanor.client.model.devicenetconfig;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.ILog;
import com.tallanor.client.sdk.AYClientSDKModel;

public class APConnect {

	private static final String TAG  = "__DeviceConnect";
	private static final APConnect mDeviceConnect = new APConnect();

	public static APConnect getInstance() {
		return mDeviceConnect;
	}

	public boolean ap(String ssid, String ssid_password){
		// Leaves vendorStr, roleStr, dID, ConfigServer and authkey null.
		return ap(ssid, ssid_password, null, null, null, null, null);
	}

	public boolean ap(String ssid, String ssid_password, String vendorStr, String roleStr, String dID, String ConfigServer, String authkey){
		ILog.i(TAG, "start ap, ssid:" + ssid);
		if(AYClientSDKModel.getInstance().ConfigDeviceNetInfo_APMode(ssid, ssid_password, vendorStr, roleStr, dID, ConfigServer, authkey)){
			return true;
		}else{
			// Records the SDK's failure in the client model before returning false.
			ClientModel.getClientModel().refreshLastError();
			return false;
		}
	}

}
