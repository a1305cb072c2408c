/*
 * Handles a login reply. After decoding and parsing into a LoginResponse, code 0 stores the login
 * data through ApiClient and reports success. Codes 11 and 12 report success without storing
 * anything, and every other code reports a fixed wrong-username-or-password message.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.LoginResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - 基本的json返回对象,是否登录成功
 *
 */
final class LoginCallback3 extends RequestCallBack<String> {

    final ApiClient handler;

    LoginCallback3(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, this.handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        LoginResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                LoginResponse.class);

        if (response.getCode() == 0) {
            // 保存登陆信息.
            ApiClient.saveLoginData(response);

            ApiClient.sendSuccess(response, this.handler.handler);
        } else if (response.getCode() == 11 ||
                response.getCode() == 12) {
            // For 11 or 12 the receiver gets the whole response and must check getCode() to tell
            // these from code 0.
            ApiClient.sendSuccess(response, this.handler.handler);
        } else {
            ApiClient.sendError("用户名或者密码错误,请正确输入!", this.handler.handler);
        }
    }

}
