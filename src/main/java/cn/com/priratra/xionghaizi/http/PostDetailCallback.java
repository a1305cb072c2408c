package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.PostDetailResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * 回调函数 - 下载/更新 - 服务器端返回帖子详情
 *
 */
final class PostDetailCallback extends d<String> {

    final ApiClient owner;
    /**
     * Sent with every failure. On success it becomes arg1: 11 when true, 10 when false.
     */
    final boolean flag;

    PostDetailCallback(ApiClient owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void a(c error, String msg) {
        ApiClient.sendFailMsg(null, this.owner.handler, this.flag);
    }

    @Override
    public final void a(e<String> responseInfo) {
        Message message;

        PostDetailResponse response = new Gson().fromJson(ResponseDecoder.decode(responseInfo.a),
                PostDetailResponse.class);

        if (response.getCode() == 0) {
            message = this.owner.handler.obtainMessage();
            // what 112 carries the post detail data in obj. Success and failure both carry the
            // same flag.
            message.what = 112;
            message.obj = response.getData();
            message.arg1 = flag ? 11 : 10;
            message.sendToTarget();
        } else {
            ApiClient.sendFailMsg(response.getMsg(), this.owner.handler,
                    this.flag);
        }
    }

}
