// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: request callbacks, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** error carries the HTTP status code (getExceptionCode) when the server answered >= 300. */
    public abstract void onFailure(HttpException error, String msg);
}
