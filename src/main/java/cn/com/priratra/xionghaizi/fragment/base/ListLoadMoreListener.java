/*
 * Decides what a load-more gesture does. If pull-to-refresh is disabled or hasMore is false, it
 * only calls onLoadFinished(false, false); otherwise it asks the fragment for the next page with
 * requestData(false).
 */
package cn.com.priratra.xionghaizi.fragment.base;

import cn.com.priratra.xionghaizi.view.CustomListView;

final class ListLoadMoreListener
implements CustomListView.LoadMoreListener {
    final BaseListFragment fragment;

    ListLoadMoreListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    public final void onLoadMore() {
        if (!this.fragment.refreshLayout.isEnabled()) {
            this.fragment.onLoadFinished(false, false);
        } else if (fragment.hasMore) {
            this.fragment.requestData(false);
        } else {
            this.fragment.onLoadFinished(false, false);
        }
    }
}
