/*
 * Handles the reply to an add-class request. The body is decoded by ResponseDecoder and parsed
 * with Gson. On code 0, the returned data is stamped with the class name that was sent and posted
 * to the ApiClient's handler as what 125. A transport failure goes to ApiClient.sendError with no
 * message, and a non-zero code goes there with the server's message.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.AddClassesResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class AddClassCallback extends RequestCallBack<String> {

    final ApiClient handler;
    /**
     * Name from the request, copied into the reply data before it is posted.
     */
    final String className;

     AddClassCallback(ApiClient mUIHandler, String className) {
        this.handler = mUIHandler;
        this.className = className;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        ApiClient.sendError(null,  handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        AddClassesResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                AddClassesResponse.class);
        if (response.getCode() == 0) {
            Message msg = handler.handler.obtainMessage();
            msg.what = 125;
            // Set before the message is sent, so the receiver finds the name on msg.obj.
            response.getData().setClass_name(className);
            msg.obj = response.getData();
            msg.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}
