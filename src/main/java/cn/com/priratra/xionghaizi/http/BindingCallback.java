/*
 * Handles the binding reply: decodes the body, parses it as a LoginResponse and reports to the
 * ApiClient's handler by code, while a network failure sends a null message.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.entity.LoginResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class BindingCallback extends RequestCallBack<String> {

    final ApiClient owner;

    public BindingCallback(ApiClient helper) {
        owner = helper;
    }

    public void onFailure(HttpException httpexception, String s) {
        ApiClient.sendError(null, owner.handler);
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        LoginResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.result), LoginResponse.class);
        // Code 0 stores the login data before the handler is told.
        if (response.getCode() == 0) {
            ApiClient.saveLoginData(response);
            ApiClient.sendSuccess(response, owner.handler);
        } else if (response.getCode() == 11) {
            // Code 11 also reaches the handler as success, with the whole response but no stored
            // login data.
            ApiClient.sendSuccess(response, owner.handler);
        } else {
            // Any other code sends an empty message, unlike the null sent on network failure.
            ApiClient.sendError("", owner.handler);
        }
    }
}
