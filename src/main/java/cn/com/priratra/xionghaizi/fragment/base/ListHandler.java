/*
 * Routes ApiClient replies to a BaseListFragment by message what, and ignores them once the
 * fragment is being removed or is detached. -6 and -2 go through handleResult, and -6 also calls
 * loadData and stops the spinner. -5 and -3 go to onDataReceived and update the empty text.
 * Anything else goes to onErrorReceived.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.os.Handler;
import android.os.Message;

final class ListHandler extends Handler {
    final BaseListFragment fragment;

    ListHandler(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (fragment.isRemoving() || fragment.isDetached()) {
            return;
        }
        if (msg.what == -6) {
            this.fragment.handleResult(msg, true);
            // loadData runs only after handleResult has stored the items.
            this.fragment.loadData();
            this.fragment.refreshLayout.setRefreshing(false);
        } else if (msg.what == -2) {
            this.fragment.handleResult(msg, false);
        } else if (msg.what == -5) {
            this.fragment.onDataReceived(msg);
            if (this.fragment.dataList == null || this.fragment.dataList.size() == 0) {
                this.fragment.emptyTextView.setText(this.fragment.emptyText);
            }

            if (msg.arg1 == 10) {
                this.fragment.listView.applyAutoLoadMore(false);
            }
            this.fragment.refreshLayout.setRefreshing(false);
        } else if (msg.what == -3) {
            // msg.obj must be non-null here, because its text becomes the empty-view tip.
            this.fragment.emptyTextView.setText(msg.obj.toString());
            this.fragment.onDataReceived(msg);
            if (msg.arg1 == 10) {
                this.fragment.listView.applyAutoLoadMore(false);
            }
            this.fragment.refreshLayout.setRefreshing(false);
        } else {
            this.fragment.onErrorReceived(msg);
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
