// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: the result of a request (String for send, File for download).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
