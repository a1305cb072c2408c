/*
 * Handles the reply to creating a follow-up post. The decoded body is parsed into a BaseResponse,
 * and on code 0 the handler gets a message with what 125, the caller's tag as obj and the new id
 * in arg1. A null parse result is reported as a server error, and a nonzero code as the server's
 * message.
 */
package cn.com.priratra.xionghaizi.http;

import android.os.Message;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BaseResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调函数 - 创建回帖-> 服务器返回新创建的回帖ID
 *
 */
final class ReplayFollowCallback extends RequestCallBack<String> {

    final ApiClient owner;
    /**
     * Caller-supplied value returned untouched in message.obj, so the receiver can match the reply
     * to its request.
     */
    final String tag;

    ReplayFollowCallback(ApiClient owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, this.owner.handler);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        Message message;
        BaseResponse baseResponse;
        Gson gson;
        JSONObject json;

        int rid = 0;

        gson = new Gson();
        baseResponse = gson.fromJson(ResponseDecoder.decode(responseInfo.result),
                BaseResponse.class);
        if (baseResponse != null) {
            if (baseResponse.getCode() == 0) {
                // 无错误
                message = this.owner.handler.obtainMessage();
                message.what = 125;
                message.obj = this.tag;
                try {
                    // The data is turned back into JSON text with Gson and read as a JSONObject to
                    // pull out one integer field.
                    json = new JSONObject(gson.toJson(baseResponse.getData()));
                    rid = json.getInt("replay_fllow_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSONException, such as a missing field, makes arg1 -1 instead of an id.
                    rid = -1;
                }
                message.arg1 = rid;
                message.sendToTarget();

            } else {
                ApiClient.sendError(baseResponse.getMsg(), this.owner.handler);
            }
        } else {
            ApiClient.sendError("服务器异常", this.owner.handler);
        }
    }
}
