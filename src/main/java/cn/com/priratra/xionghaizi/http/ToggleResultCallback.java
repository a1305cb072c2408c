package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;

final class ToggleResultCallback  extends com.lidroid.xutils.d.a.d<String> {

    private ApiClient owner;

    private int mode;
    
    ToggleResultCallback(ApiClient owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        ApiClient.sendErrorMessage(null, owner.handler);
    }

    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        Gson gson = new Gson();
        BaseResponse response = gson.fromJson(ResponseDecoder.decode(result.a), BaseResponse.class);
        if (response.getCode() == 0) {
            Message msg = owner.handler.obtainMessage();
            msg.what = -6;
            msg.arg1 = mode == 1 ? 111 : 112;
            msg.sendToTarget();
        } else {
            ApiClient.sendErrorMessage(response.getMsg(), owner.handler);
        }
    }
}
