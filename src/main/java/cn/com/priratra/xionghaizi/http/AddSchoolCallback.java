/*
 * Handles the reply to an add-school request. The body is decoded by ResponseDecoder and parsed
 * with Gson. On code 0, the returned data is stamped with the school name that was sent and posted
 * to the ApiClient's handler as what 125, the same code the add-class reply uses. Failures go to
 * ApiClient.sendError with no message, and non-zero codes go there with the server's message.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.AddSchoolResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class AddSchoolCallback extends RequestCallBack<String> {

    final ApiClient handler;
    /**
     * Name from the request, written into the reply data before posting.
     */
    final String schoolName;

    AddSchoolCallback(ApiClient context, String strName) {
        this.handler = context;
        this.schoolName = strName;
    }

    @Override
    public final void onFailure(HttpException arg0, String arg1) {
        ApiClient.sendError(null, handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        AddSchoolResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                AddSchoolResponse.class);
        if (response.getCode() == 0) {
            Message msg = handler.handler.obtainMessage();
            msg.what = 125;
            // Stamped before sending, so the receiver reads the name from msg.obj.
            response.getData().setSchool_name(schoolName);
            msg.obj = response.getData();
            msg.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}
