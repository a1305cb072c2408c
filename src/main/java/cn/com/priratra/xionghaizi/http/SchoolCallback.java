package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.SchoolResponse;

import com.google.gson.Gson;

public final class SchoolCallback extends com.lidroid.xutils.d.a.d<String> {

    private boolean refresh;
    private ApiClient owner;
    public SchoolCallback(ApiClient owner, boolean refresh){
        this.owner = owner;
        this.refresh = refresh;
    }
    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        ApiClient.sendErrorMessage(null, owner.handler, refresh);
    }
    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        Gson gson = new Gson();
        SchoolResponse response = gson.fromJson(ResponseDecoder.decode(result.a), SchoolResponse.class);
        ApiClient.sendSuccessMessage(response.getData(), owner.handler, refresh);
    }
}
