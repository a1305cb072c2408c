package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.DiyShowResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * Callback for the DIY show request. On code 0 the data goes to the handler; otherwise the
 * server's message is sent as a failure.
 */
final class DiyShowCallback extends d<String> {

    final ApiClient handler;

    DiyShowCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void a(c error, String msg) {
        // Request failures carry no message.
        ApiClient.sendFailMsg(null, this.handler.handler);
    }

    @Override
    public final void a(e<String> responseInfo) {
        DiyShowResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.a),
                DiyShowResponse.class);

        if (response.getCode() == 0) {
            ApiClient.sendMsg(response.getData(), this.handler.handler);
        } else {
            ApiClient.sendFailMsg(response.getMsg(), this.handler.handler);
        }
    }
}
