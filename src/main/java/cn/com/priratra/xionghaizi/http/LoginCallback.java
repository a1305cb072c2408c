/*
 * Handles the login reply. After decoding and Gson parsing, code 0 saves the login data and then
 * reports success with the whole response. Code 11 reports success without saving anything. Every
 * other code and any transport failure goes to ApiClient.sendError.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.LoginResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final public class LoginCallback extends RequestCallBack<String> {

    final ApiClient handler;

    public LoginCallback(ApiClient context) {
        this.handler =  context;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        LoginResponse response = new Gson()
        .fromJson(ResponseDecoder.decode(responseInfo.result),
                LoginResponse.class);
        if (response.getCode() == 0) {
            // Saved before the handler is told, so whatever the handler starts can find the stored
            // login.
            ApiClient.saveLoginData(response);
            ApiClient.sendSuccess(response, handler.handler);
        } else if (response.getCode() == 11) {
            // Code 11 reaches the handler as a success, so the receiver has to inspect the
            // response code to tell it from code 0.
            ApiClient.sendSuccess(response, handler.handler);
        } else {
            ApiClient.sendError(response.getMsg(), handler.handler);
        }
    }
}
