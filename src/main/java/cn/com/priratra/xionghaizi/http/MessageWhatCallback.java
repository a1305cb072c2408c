/*
 * Reports a request that succeeds without returning data. On code 0, it posts an empty message
 * whose what value was chosen by the caller. Failures and non-zero codes go to
 * ApiClient.sendError, so one class can serve several requests.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class MessageWhatCallback extends RequestCallBack<String> {

    final ApiClient handler;
    /**
     * Message code chosen by the caller and sent back unchanged on success.
     */
    final int what;

    MessageWhatCallback(ApiClient context, int what) {
        this.handler = context;
        this.what = what;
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
            // No obj or args are attached; the response data is not forwarded.
            msg.what = what;
            msg.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}
