package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * 回调函数 - 通用json返回对象
 *
 */
public final class BaseResponseCallback extends d<String> {

    final ApiClient handler;

    public BaseResponseCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void a(c error, String msg) {
        ApiClient.sendFailMsg(null, this.handler.handler);
    }

    @Override
    public final void a(e<String> responseInfo) {
        BaseResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.a),
                BaseResponse.class);

        if (response.getCode() == 0) {
            // On code 0 the whole BaseResponse is sent, not just its data, so the receiver can
            // read code and msg. Other codes send the server's msg as a failure.
            ApiClient.sendMsg(response, this.handler.handler);
        } else {
            ApiClient.sendFailMsg(response.getMsg(), this.handler.handler);
        }
    }

}
