/*
 * Handles the reply listing a school's classes. After decoding and parsing, a nonzero code is
 * reported as an error. Code 0 first sends the class data to the ApiClient's handler, then starts
 * a ClassesSaveThread that replaces the stored classes for that school.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.ClassesResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - 服务器端返回班级list,并保存到数据库
 *
 */
final class ClassesCallback extends RequestCallBack<String> {

    final ApiClient owner;
    /**
     * School id; ClassesSaveThread uses it as the school_id value for both the delete and the
     * save.
     */
    final String tag;

    ClassesCallback(ApiClient owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, this.owner.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        ClassesResponse response;

        response = new Gson().fromJson(ResponseDecoder.decode(responseInfo.result),
                ClassesResponse.class);
        if (response.getCode() != 0) {
            ApiClient.sendError(response.getMsg(), this.owner.handler);
            return;
        }

        ApiClient.sendSuccess(response.getData(), this.owner.handler);

        ClassesSaveThread thread = new ClassesSaveThread(this, response);
        thread.start();
    }

}
