/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob;

/**
 * Outcome of an asynchronous chat call that yields a value (chat room join, group and black list
 * sync).
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
