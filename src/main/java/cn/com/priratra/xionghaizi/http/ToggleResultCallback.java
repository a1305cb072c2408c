/*
 * Reports the result of a two-way action to the owning ApiClient's handler. On code 0 it posts
 * message -6 with arg1 set to 111 when mode is 1, and to 112 for any other mode. No data is
 * attached. A non-zero code or a transport failure goes through sendError.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class ToggleResultCallback  extends RequestCallBack<String> {

    private ApiClient owner;

    /**
     * Only the value 1 is tested; every other value is treated alike.
     */
    private int mode;
    
    ToggleResultCallback(ApiClient owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, owner.handler);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        Gson gson = new Gson();
        BaseResponse response = gson.fromJson(ResponseDecoder.decode(result.result), BaseResponse.class);
        if (response.getCode() == 0) {
            Message msg = owner.handler.obtainMessage();
            msg.what = -6;
            // For example, mode 1 gives arg1 111, while mode 0 or 2 both give 112; obj stays
            // unset.
            msg.arg1 = mode == 1 ? 111 : 112;
            msg.sendToTarget();
        } else {
            ApiClient.sendError(response.getMsg(), owner.handler);
        }
    }
}
