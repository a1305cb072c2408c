/*
 * Passes the decoded, Gson-parsed DIY course list reply to the ApiClient's handler. On code 0 the
 * data part alone is sent as a success; on any other code the server's message is sent as an
 * error.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.DiyCourseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - DIY课程
 *
 */
public final class DiyCourseListCallback extends RequestCallBack<String> {

    final ApiClient handler;

    public DiyCourseListCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // Network failures send a null message; the library's error and msg are not forwarded.
        ApiClient.sendError(null, this.handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        DiyCourseResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                DiyCourseResponse.class);

        if (response.getCode() == 0) {
            ApiClient.sendSuccess(response.getData(), this.handler.handler);
        } else {
            ApiClient.sendError(response.getMsg(), this.handler.handler);
        }
    }

}
