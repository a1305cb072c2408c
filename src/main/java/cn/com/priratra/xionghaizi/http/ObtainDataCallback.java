/*
 * Handles a reply parsed as BaseResponse. On code 0 it posts the data to the owner's handler as a
 * what -6 message with arg1 21. Otherwise it passes the server's msg, or null after a transport
 * failure, to ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class ObtainDataCallback extends RequestCallBack<String> {

	final ApiClient owner;

	ObtainDataCallback(ApiClient apiClient) {
		this.owner = apiClient;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ApiClient.sendError(null, this.owner.handler);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		BaseResponse response = new Gson().fromJson(ResponseDecoder.decode((String)responseInfo.result), BaseResponse.class);
		if (response.getCode() == 0) {
			Message message = this.owner.handler.obtainMessage();
			message.what = -6;
			message.obj = response.getData();
			// Other what -6 messages in this package carry arg1 100, 110 or none, so 21 marks this
			// reply.
			message.arg1 = 21;
			message.sendToTarget();
		} else
			ApiClient.sendError(response.getMsg(), this.owner.handler);
	}
}
