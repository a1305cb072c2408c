/*
 * Callback for the JSON upload that UploadService sends; its success and failure handlers have
 * empty bodies, so the outcome is not acted on.
 */
package cn.com.priratra.xionghaizi.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class UploadCallback extends RequestCallBack<String> {

    final UploadService service;

    UploadCallback(UploadService service) {
        this.service = service;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
    }
}
