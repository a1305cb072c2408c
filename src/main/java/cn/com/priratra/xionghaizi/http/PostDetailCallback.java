/*
 * Handles a post-detail reply for a paged view. On code 0 it builds the handler message itself,
 * with what 112, the data as obj and arg1 chosen from flag. Otherwise it reports through
 * sendPagedError, which also receives flag.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.PostDetailResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - 下载/更新 - 服务器端返回帖子详情
 *
 */
final class PostDetailCallback extends RequestCallBack<String> {

    final ApiClient owner;
    /**
     * Passed on with every result, both success and error, so the receiver can tell the two kinds
     * of request apart.
     */
    final boolean flag;

    PostDetailCallback(ApiClient owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        ApiClient.sendPagedError(null, this.owner.handler, this.flag);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        Message message;

        PostDetailResponse response = new Gson().fromJson(ResponseDecoder.decode(responseInfo.result),
                PostDetailResponse.class);

        if (response.getCode() == 0) {
            message = this.owner.handler.obtainMessage();
            message.what = 112;
            message.obj = response.getData();
            // flag true gives arg1 11; false gives 10.
            message.arg1 = flag ? 11 : 10;
            message.sendToTarget();
        } else {
            ApiClient.sendPagedError(response.getMsg(), this.owner.handler,
                    this.flag);
        }
    }

}
