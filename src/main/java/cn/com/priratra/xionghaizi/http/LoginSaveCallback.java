package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.LoginResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 回调函数 - 基本的json返回对象, 保存登陆信息
 *
 */
final class LoginSaveCallback extends RequestCallBack<String> {

    final ApiClient handler;

    LoginSaveCallback(ApiClient handler) {
        this.handler = handler;
    }

    /**
     * Failures are ignored and nothing is sent.
     */
    @Override
    public final void onFailure(HttpException error, String msg) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        // Only a successful answer is saved (a failed one keeps the stored account); no message
        // is sent either way.
        LoginResponse response = new Gson().fromJson(
                ResponseDecoder.decode(responseInfo.result),
                LoginResponse.class);

        // 保存用户信息
        if (response.getCode() == 0) {
            ApiClient.saveLoginData(response);
        }
    }

}
