/*
 * Passes the decoded, Gson-parsed DIY classes reply to the ApiClient's handler. Code 0 sends only
 * the response's data, any other code sends its message as an error, and a transport failure sends
 * an error without text.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.DiyClassesResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - DIY班级
 *
 */
public final class DiyClassesCallback extends RequestCallBack<String> {

    final ApiClient handler;

    public DiyClassesCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, this.handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        DiyClassesResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                DiyClassesResponse.class);

        if (response.getCode() == 0) {
            // Unlike BaseResponseCallback, only getData() travels, not the whole response.
            ApiClient.sendSuccess(response.getData(), this.handler.handler);
        } else {
            ApiClient.sendError(response.getMsg(), this.handler.handler);
        }
    }
}
