package cn.com.priratra.xionghaizi.fragment.diy;

/**
 * Shows the refresh spinner, then starts a full reload of the class list.
 */
final class DiyClassesRefreshTask implements Runnable {
    final DiyClassesFragment fragment;

    DiyClassesRefreshTask(DiyClassesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.requestData(true);
    }
}
