/*
 * Decodes and parses a school-calendar reply and reports it to the owning ApiClient's handler. On
 * code 0 it sends the parsed data through sendSuccess. A non-zero code or a transport failure goes
 * through sendError.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.SchoolCalendarResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class CalendarCallback extends RequestCallBack<String> {
    
    private ApiClient owner;
    
    CalendarCallback(ApiClient owner) {
        this.owner = owner;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        // With no server reply to read, the error message is null.
        ApiClient.sendError(null, owner.handler);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        Gson gson = new Gson();
        SchoolCalendarResponse response =
                gson.fromJson(ResponseDecoder.decode(result.result), SchoolCalendarResponse.class);
        // A non-zero code forwards the server's msg text to the handler.
        if (response.getCode() == 0) {
            ApiClient.sendSuccess(response.getData(), owner.handler);
        } else {
            ApiClient.sendError(response.getMsg(), owner.handler);
        }
    }

}
