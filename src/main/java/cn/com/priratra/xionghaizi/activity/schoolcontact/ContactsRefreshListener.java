/*
 * Pull-to-refresh handler for the contacts list. With a network it asks the request manager to
 * reload the homebook; without one it shows a toast.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class ContactsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ContactsListActivity activity;

    ContactsRefreshListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            this.activity.httpRequestManager.getHomebook();
        } else {
            ToastHelper.showToast("请检查网络!");
            // The spinner is stopped here because no request was sent that could end it.
            this.activity.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
