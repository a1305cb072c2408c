package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;

final class DataMessageCallback extends com.lidroid.xutils.d.a.d<String> {
    private ApiClient owner;
    DataMessageCallback(ApiClient owner) {
        this.owner = owner;
    }
    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        ApiClient.sendErrorMessage(null, owner.handler);
    }
    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        BaseResponse response = new Gson().fromJson(ResponseDecoder.decode(result.a), BaseResponse.class);
        if (response.getCode() == 0) {
            Message msg = owner.handler.obtainMessage();
            msg.what = -6;
            msg.obj = response.getData();
            msg.arg1 = 22;
            msg.sendToTarget();
        } else {
            ApiClient.sendErrorMessage(response.getMsg(), owner.handler);
        }
    }
}
