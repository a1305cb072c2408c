/*
 * Parses the school list into a paged result for the owning ApiClient's handler. Every outcome
 * passes on the refresh flag given at construction. A non-zero code returns early with
 * sendPagedError, otherwise the data goes out through sendPagedSuccess.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.SchoolResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class SchoolCallback extends RequestCallBack<String> {

    private boolean refresh;
    private ApiClient owner;
    public SchoolCallback(ApiClient owner, boolean refresh){
        this.owner = owner;
        this.refresh = refresh;
    }
    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport failure sends a paged error with a null message and the same refresh flag.
        ApiClient.sendPagedError(null, owner.handler, refresh);
    }
    @Override
    public void onSuccess(ResponseInfo<String> result) {
        Gson gson = new Gson();
        SchoolResponse response = gson.fromJson(ResponseDecoder.decode(result.result), SchoolResponse.class);
        // The early return means only code 0 reaches the success call.
        if (response.getCode() != 0) {
            ApiClient.sendPagedError(response.getMsg(), owner.handler, refresh);
            return;
        }
        ApiClient.sendPagedSuccess(response.getData(), owner.handler, refresh);
    }
}
