package cn.com.priratra.xionghaizi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听
 */

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment2 outer;

    RefreshListener(HomeFragment2 homeFragment) {
        this.outer = homeFragment;
    }

    /**
     * Pull to refresh reloads the class list for the fragment's schoolId.
     */
    @Override
    public final void onRefresh() {
        outer.httpManager.searchClasses(outer.schoolId);
    }
}
