/*
 * Handles a reply whose data is forwarded as what 124, after decoding by ResponseDecoder and
 * parsing with Gson. Unlike the similar callbacks, it first checks that the ApiClient still holds
 * a handler. Failures and non-zero codes go to ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class GuardedDataCallback extends RequestCallBack<String> {

    final ApiClient handler;

    GuardedDataCallback(ApiClient context) {
        this.handler = context;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        ApiClient.sendError(null,  handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        // With no handler, the reply is dropped without being parsed. onFailure has no such check.
        if (handler.handler != null) {
            BaseResponse response = new Gson()
            .fromJson(ResponseDecoder.decode(responseInfo.result),
                    BaseResponse.class);
            if (response.getCode() == 0) {
                Message msg = handler.handler.obtainMessage();
                msg.what = 124;
                msg.obj = response.getData();
                msg.sendToTarget();
            } else {
                ApiClient.sendError(response.getMsg(), handler.handler);
            }
        }
    }
}
