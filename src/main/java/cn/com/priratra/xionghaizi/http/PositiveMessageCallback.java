/*
 * Confirms an action that carries client-side content. On code 0, it posts what -6 with the
 * content the caller supplied rather than anything from the reply. arg1 encodes the flag: 1 when
 * positive is true, 2 otherwise. Failures and non-zero codes go to ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class PositiveMessageCallback extends RequestCallBack<String> {

    final ApiClient handler;
    final String content;
    final boolean positive;

    PositiveMessageCallback(ApiClient context, String content, boolean positive) {
        this.handler = context;
        this.content = content;
        this.positive = positive;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        ApiClient.sendError(null, handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        BaseResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                BaseResponse.class);
        if (response.getCode() == 0) {
            Message msg = handler.handler.obtainMessage();
            msg.what = -6;
            // The reply's data is ignored; the receiver gets back the text that was sent.
            msg.obj = content;
            msg.arg1 = positive ?  1 : 2;
            msg.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}
