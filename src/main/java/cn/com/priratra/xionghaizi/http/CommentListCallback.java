/*
 * Handles a page of comments. After decoding and parsing, it merges the hot and new lists into one
 * list posted as what -6. arg1 is 11 for a load-more page and 10 for a first page. Failures and
 * non-zero codes go to ApiClient.sendPagedError with the same load-more flag, so the receiver can
 * tell which page failed.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.CommentResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

final class CommentListCallback extends RequestCallBack<String> {

	 final ApiClient handler;
	 final boolean loadMore;

	CommentListCallback(ApiClient context, boolean loadMore) {
		this.handler = context;
		this.loadMore = loadMore;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		ApiClient.sendPagedError(null, handler.handler, loadMore);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
		CommentResponse response = new Gson().fromJson(
				ResponseDecoder.decode(responseInfo.result),
				CommentResponse.class);
		if (response.getCode() == 0) {
			Message msg = handler.handler.obtainMessage();
			msg.what = -6;
			// hot comments come first, followed by the new ones; arg2 holds the hot count
			msg.arg2 = (response.getData().getHotlist() == null ? 0 : response.getData().getHotlist().size());
			if (null == response.getData().getHotlist())
			{
				// A missing hot list becomes an empty one, so new comments still have a list to
				// join and arg2 stays 0.
				response.getData().setHotlist(new ArrayList<>());
			}
			if (response.getData().getNewlist() != null) {
				// addAll grows the hot list itself, and that same list becomes msg.obj.
				response.getData().getHotlist().addAll(response.getData().getNewlist());
			}
			msg.obj = response.getData().getHotlist();
			msg.arg1 = loadMore ? 11 : 10;
			msg.sendToTarget();
		} else {
			ApiClient.sendPagedError(response.getMsg(), handler.handler, loadMore);
		}
	}
}
