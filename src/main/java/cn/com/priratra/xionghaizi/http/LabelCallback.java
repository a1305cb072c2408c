package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.LabelResponse;

import com.google.gson.Gson;

final class LabelCallback extends com.lidroid.xutils.d.a.d<String> {

    private ApiClient owner;

    int type;

    LabelCallback(ApiClient owner) {
        this.owner = owner;
        this.type = 2;
    }

    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        ApiClient.sendErrorMessage(null, owner.handler);
    }

    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        Gson gson = new Gson();
        LabelResponse response = gson.fromJson(ResponseDecoder.decode(result.a), LabelResponse.class);
        if (response.getData() != null) {
            new LabelSaveTask(this, response).start();
            ApiClient.sendSuccessMessage(response.getData(), owner.handler);
        } else {
            ApiClient.sendErrorMessage(null, owner.handler);
        }
    }
}
