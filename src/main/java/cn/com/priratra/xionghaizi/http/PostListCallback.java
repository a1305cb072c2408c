/*
 * Handles a reply carrying a list of posts. The body is decoded by ResponseDecoder, parsed into a
 * PostResponse with Gson, and on code 0 the response data is posted to the ApiClient's handler.
 * Failures carry no message, and non-zero codes carry the server's message.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.PostResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Sends post list data as what -6, with arg1 set to 11 when loading more and 10 otherwise. Errors
 * carry the same flag through sendPagedError.
 */
final class PostListCallback extends RequestCallBack<String> {

	final ApiClient handler;
	/**
	 * Fixed when the request is made and echoed in success and error messages alike, so the
	 * receiver knows which page the reply belongs to.
	 */
	final boolean loadMore;

	PostListCallback(ApiClient context, boolean loadMore) {
		this.handler = context;
		this.loadMore = loadMore;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		ApiClient.sendPagedError(null,  handler.handler, loadMore);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		PostResponse response = new Gson().fromJson(
				ResponseDecoder.decode(responseInfo.result),
				PostResponse.class);
		if (response.getCode() == 0) {
			Message msg = handler.handler.obtainMessage();
			msg.what = -6;
			msg.obj = response.getData();
			// For example, a first-page request that succeeds posts arg1 10, and a later page
			// posts 11.
			msg.arg1 = loadMore ? 11 : 10;
			msg.sendToTarget();
		} else {
			ApiClient.sendPagedError(response.getMsg(), handler.handler, loadMore);
		}
	}
}
