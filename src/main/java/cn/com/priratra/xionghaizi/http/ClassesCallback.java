package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.ClassesResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

/**
 * 回调函数 - 服务器端返回班级list,并保存到数据库
 *
 */
final class ClassesCallback extends d<String> {

    final ApiClient owner;
    /**
     * Used as the school_id whose stored classes are replaced.
     */
    final String tag;

    ClassesCallback(ApiClient owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void a(c error, String msg) {
        ApiClient.sendFailMsg(null, this.owner.handler);
    }

    @Override
    public final void a(e<String> responseInfo) {
        ClassesResponse response;

        response = new Gson().fromJson(ResponseDecoder.decode(responseInfo.a),
                ClassesResponse.class);

        // The handler is told first. The database write then runs on its own thread, so delivery
        // does not wait for it.
        ApiClient.sendMsg(response.getData(), this.owner.handler);

        ClassesSaveThread thread = new ClassesSaveThread(this, response);
        thread.start();
    }

}
