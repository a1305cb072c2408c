/*
 * Handles a reply whose data is forwarded as it is. The body is decoded by ResponseDecoder and
 * parsed into a BaseResponse with Gson. On code 0, the data is posted to the ApiClient's handler
 * as what 128. A transport failure goes to ApiClient.sendError with no message, and any non-zero
 * code goes there with the server's message.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class BaseDataCallback extends RequestCallBack<String> {

    final ApiClient handler;

    BaseDataCallback(ApiClient context) {
        this.handler =  context;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        ApiClient.sendError(null, handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        BaseResponse response = new Gson()
        .fromJson(ResponseDecoder.decode(responseInfo.result),
                BaseResponse.class);
        if (response.getCode() == 0) {
            Message msg = handler.handler.obtainMessage();
            msg.what = 128;
            // Only the data part is forwarded; the code and message are not.
            msg.obj = response.getData();
            msg.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}
