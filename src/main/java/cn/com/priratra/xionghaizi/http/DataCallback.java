package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;

final class DataCallback extends com.lidroid.xutils.d.a.d<String> {
    
    private ApiClient owner;
    
    DataCallback(ApiClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        ApiClient.sendErrorMessage(null, owner.handler);
    }

    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        Gson gson = new Gson();
        BaseResponse response =
                gson.fromJson(ResponseDecoder.decode(result.a), BaseResponse.class);
        ApiClient.sendSuccessMessage(response.getData(), owner.handler);
    }
}
