/*
 * Handles the praise reply: network failure sends a null message; a decoded reply with code 0
 * sends its data, and any other code sends the server's msg.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class PraiseTopicCallback extends RequestCallBack<String> {

	final ApiClient owner;

	PraiseTopicCallback(ApiClient apiClient) {
		this.owner = apiClient;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ApiClient.sendError(null, this.owner.handler);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Parsed as the raw BaseResponse, so Gson fills data with generic maps, lists, strings or
		// numbers.
		BaseResponse baseResponse = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), BaseResponse.class);
		if (baseResponse.getCode() == 0)
			ApiClient.sendSuccess(baseResponse.getData(), this.owner.handler);
		else
			ApiClient.sendError(baseResponse.getMsg(), this.owner.handler);
	}
}
