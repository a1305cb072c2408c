package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.entity.ExperienceResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

public final class ExperienceCallback extends com.lidroid.xutils.d.a.d<String> {

    final ApiClient owner;

    public ExperienceCallback(ApiClient helper) {
        owner = helper;
    }

    public void a(com.lidroid.xutils.c.c httpexception, String s) {
        ApiClient.notifyError(null, owner.handler);
    }

    public void a(com.lidroid.xutils.d.e<String> responseinfo) {
        ExperienceResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.a), ExperienceResponse.class);
        if (response.getCode() == 0) {
            Message message = owner.handler.obtainMessage();
            message.what = -6;
            message.obj = response.getData();
            message.sendToTarget();
        } else {
            ApiClient.notifyError(response.getMsg(), owner.handler);
        }
    }
}
