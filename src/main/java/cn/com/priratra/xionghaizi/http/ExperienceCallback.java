/*
 * Handles a reply parsed as ExperienceResponse. On code 0 the data is posted straight to the
 * owner's handler as a what -6 message with arg1 left unset. Otherwise the server's msg, or null
 * after a transport failure, goes to ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.ExperienceResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class ExperienceCallback extends RequestCallBack<String> {

    final ApiClient owner;

    public ExperienceCallback(ApiClient helper) {
        owner = helper;
    }

    public void onFailure(HttpException httpexception, String s) {
        ApiClient.sendError(null, owner.handler);
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        ExperienceResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.result), ExperienceResponse.class);
        if (response.getCode() == 0) {
            // obtainMessage binds the message to the owner's handler, so sendToTarget delivers it
            // there.
            Message message = owner.handler.obtainMessage();
            message.what = -6;
            message.obj = response.getData();
            message.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), owner.handler);
        }
    }
}
