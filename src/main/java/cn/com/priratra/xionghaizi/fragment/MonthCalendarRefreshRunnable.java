/*
 * Starts a calendar refresh by switching the fragment's spinner on first, so it is showing while
 * requestData(true) runs.
 */
package cn.com.priratra.xionghaizi.fragment;

final class MonthCalendarRefreshRunnable implements Runnable {
    final MonthCalendarFragment host;

    MonthCalendarRefreshRunnable(MonthCalendarFragment monthCalendarFragment) {
        this.host = monthCalendarFragment;
    }

    @Override
    public final void run() {
        this.host.refreshLayout.setRefreshing(true);
        this.host.requestData(true);
    }
}
