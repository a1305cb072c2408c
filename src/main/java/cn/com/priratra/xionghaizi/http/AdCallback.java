/*
 * Handles the HTTP reply to an advertisement request. The decoded body is parsed with Gson into
 * ADResponse; on code 0 the ad list is saved through DbManager and then posted to the owner's
 * handler. Transport failures and nonzero codes go to ApiClient.sendError instead.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.ADResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public final class AdCallback extends RequestCallBack<String> {

    /**
     * Client whose handler receives both the success message and any error report.
     */
    final ApiClient owner;

    public AdCallback(ApiClient helper) {
        owner = helper;
    }

    public void onFailure(HttpException httpexception, String s) {
        ApiClient.sendError(null, owner.handler);
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        ADResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.result), ADResponse.class);
        if (response.getCode() == 0) {
            // The data is saved before the message is sent, so it is already in the database when
            // the handler runs.
            DbManager.getInstance().saveAds((List) response.getData());
            Message message = owner.handler.obtainMessage();
            message.what = -6;
            message.obj = response.getData();
            message.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), owner.handler);
        }
    }
}
