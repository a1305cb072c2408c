/*
 * Delivers each ApiClient reply to a BaseHttpFragment on the handler's thread. Unless the fragment
 * is being removed, it closes and clears any progress dialog, then sends what -6 to onDataReceived
 * and every other what to onErrorReceived.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.os.Handler;
import android.os.Message;

final class BaseHttpHandler extends Handler {
    final BaseHttpFragment fragment;

    BaseHttpHandler(BaseHttpFragment fragment) {
        this.fragment = fragment;
    }

    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (fragment.isRemoving()) {
            return;
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (msg.what == -6) {
            fragment.onDataReceived(msg);
            return;
        }
        fragment.onErrorReceived(msg);
    }
}
