/*
 * Handles a reply listing voters. After decoding by ResponseDecoder and Gson parsing, a code of 0
 * posts the response data to the ApiClient's handler as what -6. Transport failures go to
 * ApiClient.sendError with no message, and non-zero codes go there with the server's message.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.VoteUserResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class VoteUserCallback extends RequestCallBack<String> {

	final ApiClient handler;

	VoteUserCallback(ApiClient context) {
		this.handler = context;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		ApiClient.sendError(null, handler.handler);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		VoteUserResponse response = new Gson().fromJson(
				ResponseDecoder.decode(responseInfo.result),
				VoteUserResponse.class);
		if (response.getCode() == 0) {
			Message msg = handler.handler.obtainMessage();
			msg.what = -6;
			// The whole data object is forwarded unchanged.
			msg.obj = response.getData();
			msg.sendToTarget();
		} else {
			ApiClient.sendError(response.getMsg(), handler.handler);
		}
	}
}
