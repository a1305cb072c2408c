/*
 * Handles a pull-to-refresh on a BaseListFragment. With a network it shows the loading tip and
 * calls requestData(true); without one it shows a toast and stops the spinner at once.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseListFragment fragment;

    ListRefreshListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    public final void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
            this.fragment.emptyTextView.setText("加载中...");
            if (this.fragment.dataList == null || this.fragment.dataList.size() == 0) {
                // An empty list needs the tip header to be visible, and removing it first keeps
                // only one copy.
                this.fragment.listView.removeHeaderView(this.fragment.headerView);
                this.fragment.listView.addHeaderView(this.fragment.headerView);
            }
            this.fragment.requestData(true);
        } else {
            ToastHelper.showToast("请检查网络!");
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
