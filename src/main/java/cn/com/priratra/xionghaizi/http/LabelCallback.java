/*
 * Parses a label reply. When the data is present, it starts LabelSaveTask to store the labels and
 * at once sends the data as a success, without waiting for the save. There is no code check here:
 * the outcome depends only on whether the data is null.
 */
package cn.com.priratra.xionghaizi.http;

import cn.com.priratra.xionghaizi.crypto.ResponseDecoder;
import cn.com.priratra.xionghaizi.entity.LabelResponse;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class LabelCallback extends RequestCallBack<String> {

    private ApiClient owner;

    /**
     * Read by LabelSaveTask as the label type passed to saveLabels; the constructor sets it to 2.
     */
    int type;

    LabelCallback(ApiClient owner) {
        this.owner = owner;
        this.type = 2;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ApiClient.sendError(null, owner.handler);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        Gson gson = new Gson();
        LabelResponse response = gson.fromJson(ResponseDecoder.decode(result.result), LabelResponse.class);
        // A reply without data, whatever its code, is reported as an error with a null message and
        // nothing is stored.
        if (response.getData() != null) {
            new LabelSaveTask(this, response).start();
            ApiClient.sendSuccess(response.getData(), owner.handler);
        } else {
            ApiClient.sendError(null, owner.handler);
        }
    }
}
