/*
 * Shows the refresh spinner and asks for the newest works with a null cursor; setViewData posts it
 * once on a fresh start.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

final class DiyShowRefreshTask implements Runnable {
    final DiyShowFragment fragment;

    DiyShowRefreshTask(DiyShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.requestData(true);
    }
}
