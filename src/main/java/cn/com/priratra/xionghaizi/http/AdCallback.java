package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.ADResponse;
import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;

import com.google.gson.Gson;

import java.util.List;

public final class AdCallback extends com.lidroid.xutils.d.a.d<String> {

    final ApiClient owner;

    public AdCallback(ApiClient helper) {
        owner = helper;
    }

    public void a(com.lidroid.xutils.c.c httpexception, String s) {
        ApiClient.notifyError(null, owner.handler);
    }

    public void a(com.lidroid.xutils.d.e<String> responseinfo) {
        ADResponse response = (new Gson()).fromJson(ResponseDecoder.decode(responseinfo.a), ADResponse.class);
        if (response.getCode() == 0) {
            DbManager.getInstance().saveAds((List) response.getData());
            Message message = owner.handler.obtainMessage();
            message.what = -6;
            message.obj = response.getData();
            message.sendToTarget();
        } else {
            ApiClient.notifyError(response.getMsg(), owner.handler);
        }
    }
}
