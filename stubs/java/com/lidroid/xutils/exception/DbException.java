// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: database failure (wraps SQLException).
package com.lidroid.xutils.exception;

public class DbException extends BaseException {
    private static final long serialVersionUID = 1L;

    public DbException() {
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
