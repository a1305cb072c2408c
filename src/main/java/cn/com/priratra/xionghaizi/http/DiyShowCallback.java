/*
 * Decodes the reply with ResponseDecoder, parses it with Gson into a DiyShowResponse and reports
 * to the ApiClient's handler: the data on code 0, the server's message as an error on any other
 * code.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.DiyShowResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class DiyShowCallback extends RequestCallBack<String> {

    final ApiClient handler;

    DiyShowCallback(ApiClient handler) {
        this.handler = handler;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        // A failure before any reply arrives is sent as an error with null text.
        ApiClient.sendError(null, this.handler.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        DiyShowResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                DiyShowResponse.class);

        if (response.getCode() == 0) {
            ApiClient.sendSuccess(response.getData(), this.handler.handler);
        } else {
            ApiClient.sendError(response.getMsg(), this.handler.handler);
        }
    }
}
