package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.entity.LoginResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

public final class LoginCallback2 extends com.lidroid.xutils.d.a.d<String> {

    final ApiClient owner;

    public LoginCallback2(ApiClient helper) {
        owner = helper;
    }

    public void a(com.lidroid.xutils.c.c httpexception, String s) {
        ApiClient.notifyError(null, owner.handler);
    }

    public void a(com.lidroid.xutils.d.e<String> responseinfo) {
        LoginResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.a), LoginResponse.class);
        if (response.getCode() == 0) {
            ApiClient.saveLogin(response);
            ApiClient.notifySuccess(response, owner.handler);
        } else if (response.getCode() == 11) {
            ApiClient.notifySuccess(response, owner.handler);
        } else {
            ApiClient.notifyError("", owner.handler);
        }
    }
}
