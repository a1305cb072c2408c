package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.DiyClassesResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * 回调函数 - DIY班级
 *
 */
public final class DiyClassesCallback extends d<String> {

    final ApiClient handler;

    public DiyClassesCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void a(c error, String msg) {
        // A request failure sends a null message; error and msg are dropped.
        ApiClient.sendFailMsg(null, this.handler.handler);
    }

    @Override
    public final void a(e<String> responseInfo) {
        DiyClassesResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.a),
                DiyClassesResponse.class);

        // Code 0 forwards only the data. Every other code forwards the server's msg as a failure.
        if (response.getCode() == 0) {
            ApiClient.sendMsg(response.getData(), this.handler.handler);
        } else {
            ApiClient.sendFailMsg(response.getMsg(), this.handler.handler);
        }
    }
}
