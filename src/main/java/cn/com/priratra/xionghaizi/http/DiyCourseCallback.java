/*
 * Handles a reply parsed as DiyCourseDetailResponse. On code 0 its data goes to
 * ApiClient.sendSuccess. A nonzero code reports the server's msg, and a transport failure reports
 * a null message, both through ApiClient.sendError on the owner's handler.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.entity.DiyCourseDetailResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class DiyCourseCallback extends RequestCallBack<String> {

    final ApiClient owner;

    public DiyCourseCallback(ApiClient helper) {
        owner = helper;
    }

    public void onFailure(HttpException httpexception, String s) {
        ApiClient.sendError(null, owner.handler);
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        DiyCourseDetailResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.result), DiyCourseDetailResponse.class);
        if (response.getCode() == 0) {
            ApiClient.sendSuccess(response.getData(), owner.handler);
        } else {
            ApiClient.sendError(response.getMsg(), owner.handler);
        }
    }
}
