package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.DiyCourseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * 回调函数 - DIY课程
 *
 */
public final class DiyCourseCallback2 extends d<String> {

    final ApiClient handler;

    public DiyCourseCallback2(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void a(c error, String msg) {
        // Any request failure is reported with a null message. The error and msg are not passed
        // on.
        ApiClient.sendFailMsg(null, this.handler.handler);
    }

    @Override
    public final void a(e<String> responseInfo) {
        DiyCourseResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.a),
                DiyCourseResponse.class);

        // Only code 0 sends the data to the handler. Any other code sends the server's msg as a
        // failure.
        if (response.getCode() == 0) {
            ApiClient.sendMsg(response.getData(), this.handler.handler);
        } else {
            ApiClient.sendFailMsg(response.getMsg(), this.handler.handler);
        }
    }

}
