/*
 * Routes ApiClient replies to a BaseRecyclerFragment by message what, and ignores them while the
 * fragment is being removed. -6 and -2 go through handleResult, and -6 also calls loadData. -5 and
 * -3 go to onErrorReceived and set the adapter mode and footer state to 3 and 2 respectively.
 * Anything else goes to onDataReceived. Every path except -2 stops the refresh spinner.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.os.Handler;
import android.os.Message;

final class RecyclerHandler extends Handler {
    final BaseRecyclerFragment fragment;

    RecyclerHandler(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (fragment.isRemoving()) return;
        if (msg.what == -6) {
            this.fragment.handleResult(msg, true);
            this.fragment.loadData();
            this.fragment.refreshLayout.setRefreshing(false);
        } else if (msg.what == -2) {
            this.fragment.handleResult(msg, false);
        } else if (msg.what == -5) {
            this.fragment.onErrorReceived(msg);
            if (fragment.dataList == null || fragment.dataList.size() == 0)
                this.fragment.adapter.changeMode(3);
            if (msg.arg1 == 10) {
                this.fragment.setFooterState(3);
            }
            this.fragment.refreshLayout.setRefreshing(false);
        } else if (msg.what == -3) {
            this.fragment.onErrorReceived(msg);
            if (fragment.dataList == null || fragment.dataList.size() == 0)
                this.fragment.adapter.changeMode(2);
            if (msg.arg1 == 10) {
                // State 2 is the footer state that a tap on the footer treats as retryable.
                this.fragment.setFooterState(2);
            }
            this.fragment.refreshLayout.setRefreshing(false);
        } else {
            this.fragment.onDataReceived(msg);
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
