/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob;

/**
 * Outcome of an asynchronous chat call (login, logout, send). The stand-in calls it on its own
 * worker thread, never on the caller's.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
