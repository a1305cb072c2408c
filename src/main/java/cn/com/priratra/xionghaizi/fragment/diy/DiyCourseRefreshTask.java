/*
 * Shows the refresh spinner, then requests the course list; setViewData posts it once on a fresh
 * start.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

final class DiyCourseRefreshTask implements Runnable {
    final DiyCourseFragment fragment;

    DiyCourseRefreshTask(DiyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.requestData(true);
    }
}
