/*
 * Turns the reply to a request into a message for the ApiClient's handler. The body is passed
 * through ResponseDecoder, parsed by Gson into a BaseResponse and sent on whole when its code is
 * 0.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - 通用json返回对象
 *
 */
public final class BaseResponseCallback extends RequestCallBack<String> {

    final ApiClient handler;

    public BaseResponseCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // Transport failures carry no text, and the library's error and msg arguments are dropped.
        ApiClient.sendError(null, this.handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        BaseResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                BaseResponse.class);

        if (response.getCode() == 0) {
            ApiClient.sendSuccess(response, this.handler.handler);
        } else {
            // Any code other than 0 sends the server's own message as the error.
            ApiClient.sendError(response.getMsg(), this.handler.handler);
        }
    }

}
