/*
 * Pull-to-refresh handler for SearchFragment: an empty keyword stops the spinner and asks for a
 * keyword, no network only stops the spinner, and otherwise the first page is requested again with
 * the spinner still running.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SearchFragment owner;

    SearchRefreshListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    public final void onRefresh() {
        if (StringUtils.isEmpty(owner.searchEdit.getText()
                .toString())) {
            owner.refreshLayout.setRefreshing(false);
            ToastHelper.showToast( "请输入关键词");
        } else if (NetworkUtil
                .isNetworkAvailable(owner.getActivity())) {
            owner.requestData(true);
        } else {
            owner.refreshLayout.setRefreshing(false);
        }
    }

}
