package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BookNoteResponse;

import com.google.gson.Gson;

final class BookNoteCallback extends com.lidroid.xutils.d.a.d<String> {
    private ApiClient owner;
    private boolean refresh;
    BookNoteCallback(ApiClient owner, boolean refresh) {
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
        BookNoteResponse response = gson.fromJson(ResponseDecoder.decode(result.a),BookNoteResponse.class);
        if (response.getCode() == 0) {
            ApiClient.sendSuccessMessage(response.getData(), owner.handler, refresh);
        } else {
            ApiClient.sendErrorMessage(response.getMsg(), owner.handler, refresh);
        }
    }
}
