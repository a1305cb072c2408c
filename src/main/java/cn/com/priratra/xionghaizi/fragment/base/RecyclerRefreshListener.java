/*
 * Handles a pull-to-refresh on a BaseRecyclerFragment. With a network it calls requestData(true);
 * without one it shows a toast and stops the spinner itself, since no reply will arrive to stop
 * it.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class RecyclerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseRecyclerFragment fragment;

    RecyclerRefreshListener(BaseRecyclerFragment baseRecyclerFragment) {
        this.fragment = baseRecyclerFragment;
    }

    public final void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
            this.fragment.requestData(true);
        } else {
            ToastHelper.showToast("请检查网络!");
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
