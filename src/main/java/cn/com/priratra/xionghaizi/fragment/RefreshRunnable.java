/*
 * Turns on HomeFragment2's refresh spinner, then requests the class list for the fragment's
 * schoolId.
 */
package cn.com.priratra.xionghaizi.fragment;

/**
 * 显示刷新状态并重新加载
 */

final class RefreshRunnable implements Runnable {
    final HomeFragment2 outer;

    RefreshRunnable(HomeFragment2 homeFragment2) {
        this.outer = homeFragment2;
    }

    @Override
    public final void run() {
        outer.refreshLayout.setRefreshing(true);
        outer.httpManager.searchClasses(outer.schoolId);
    }
}
