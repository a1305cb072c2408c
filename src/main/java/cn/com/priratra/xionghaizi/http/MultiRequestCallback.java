/*
 * Parses the reply to several different requests, picking the response type from the request path
 * stored at construction. The /topic/send2 branch also adjusts the returned post and saves it
 * through DbManager before reporting. The other branches only forward data or the server's msg to
 * the owner's handler, either through ApiClient helpers or as what -6 or 1111 messages. Any path
 * that is not matched is read as a single comment reply.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BaseResponse;
import cn.com.priratra.xionghaizi.entity.SingleCommentResponse;
import cn.com.priratra.xionghaizi.entity.NoteResponse;
import cn.com.priratra.xionghaizi.entity.PostSingleResponse;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class MultiRequestCallback extends RequestCallBack<String> {

	/**
	 * Request path compared by exact string match in onSuccess.
	 */
	final String url;
	final ApiClient owner;
	MultiRequestCallback(ApiClient apiClient, String url) {
		this.owner = apiClient;
		this.url = url;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Transport failures are reported with a null message for every path.
		ApiClient.sendError(null, this.owner.handler);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		if ("/user/updateIcon".equals(this.url)) {
			BaseResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), BaseResponse.class);
			if (response.getCode() == 0)
				ApiClient.sendSuccess(response.getData(), this.owner.handler);
			else
				ApiClient.sendError(response.getMsg(), this.owner.handler);
		} else if ("/topic/send2".equals(this.url)) {
			PostSingleResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), PostSingleResponse.class);
			if (response.getCode() == 0) {
				// The returned post gets class id "-1" and label id -1 before it is saved.
				response.getData().setClassId("-1");
				response.getData().setLabelId(-1);
				Post post = response.getData();
				// Tag 1 serializes the inform object and tag 2 the vote object into string fields
				// with Gson, so the saved post keeps them as JSON text. Other tags leave both
				// string fields untouched.
				if (post.getTopic_tag()==1)
					post.setInformStr((new Gson()).toJson(post.getInform()));
				else if (post.getTopic_tag()==2)
					post.setVoteStr((new Gson()).toJson(post.getVote()));
				DbManager manager = DbManager.getInstance();
				// Saved before sendSuccess, so the post is already in the database when the
				// handler receives it.
				manager.saveOrUpdatePost(post, "", false);
				ApiClient.sendSuccess(response.getData(), this.owner.handler);
			} else {
				ApiClient.sendError(response.getMsg(), this.owner.handler);
			}
		} else if ("/user/babycontactes".equals(this.url)) {
			NoteResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), NoteResponse.class);
			if (response.getCode() == 0) {
				ApiClient.sendSuccess(response.getData(), this.owner.handler);
			} else {
				ApiClient.sendError(response.getMsg(), this.owner.handler);
			}
		} else if ("/user/schoolat".equals(this.url)) {
			BaseResponse baseResponse = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), BaseResponse.class);
			// Gson returns null for an empty body. This branch reports that case with an empty
			// message instead of reading a code.
			if (baseResponse != null) {
				if (baseResponse.getCode() == 0) {
					Message message = this.owner.handler.obtainMessage();
					message.what = -6;
					message.obj = baseResponse.getData();
					message.sendToTarget();
				} else {
					ApiClient.sendError(baseResponse.getMsg(), this.owner.handler);
				}
			} else {
				ApiClient.sendError("", this.owner.handler);
			}
		} else {

			// Any other path: on code 0 the comment data is posted with what 1111, and otherwise
			// the server's msg is reported.
			SingleCommentResponse commentsResponse = (new Gson()).fromJson(ResponseDecoder.decode(responseInfo.result), SingleCommentResponse.class);
			if (commentsResponse.getCode() == 0) {
				Message message = owner.handler.obtainMessage();
				message.what = 1111;
				message.obj = commentsResponse.getData();
				message.sendToTarget();
			} else {
				ApiClient.sendError(commentsResponse.getMsg(), this.owner.handler);
			}
		}
	}
}
