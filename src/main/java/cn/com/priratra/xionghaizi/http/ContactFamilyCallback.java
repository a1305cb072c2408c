package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.ContactFamilyResponse;

import com.google.gson.Gson;

final class ContactFamilyCallback extends com.lidroid.xutils.d.a.d<String> {
    private ApiClient owner;
    ContactFamilyCallback(ApiClient owner) {
        this.owner = owner;
    }
    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        ApiClient.sendErrorMessage(null, owner.handler);
    }
    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        Gson gson = new Gson();
        ContactFamilyResponse response = gson.fromJson(ResponseDecoder.decode(result.a),
                ContactFamilyResponse.class);
        if (response.getCode() == 0) {
            ApiClient.sendSuccessMessage(response.getData(), owner.handler);
        } else {
            ApiClient.sendErrorMessage(response.getMsg(), owner.handler);
        }
    }
}
