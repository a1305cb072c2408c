/*
 * Turns the server's book-note reply into a paged result for the owning ApiClient's handler. The
 * body is decoded with ResponseDecoder and parsed by Gson into a BookNoteResponse. The refresh
 * flag given at construction is passed unchanged into every sendPagedSuccess or sendPagedError
 * call.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.BookNoteResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class BookNoteCallback extends RequestCallBack<String> {
    private ApiClient owner;
    private boolean refresh;
    BookNoteCallback(ApiClient owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }
    @Override
    public void onFailure(HttpException error, String msg) {
        ApiClient.sendPagedError(null, owner.handler, refresh);
    }
    @Override
    public void onSuccess(ResponseInfo<String> result) {
        Gson gson = new Gson();
        BookNoteResponse response = gson.fromJson(ResponseDecoder.decode(result.result),BookNoteResponse.class);
        // Only code 0 counts as success; any other code forwards the server's msg as a paged
        // error.
        if (response.getCode() == 0) {
            ApiClient.sendPagedSuccess(response.getData(), owner.handler, refresh);
        } else {
            ApiClient.sendPagedError(response.getMsg(), owner.handler, refresh);
        }
    }
}
