package cn.com.priratra.xionghaizi.fragment;

final class MonthCalendarRefreshRunnable implements Runnable {
    final MonthCalendarFragment host;

    MonthCalendarRefreshRunnable(MonthCalendarFragment paramFragment2) {
        this.host = paramFragment2;
    }

    @Override
    public final void run() {
        this.host.refreshLayout.setRefreshing(true);
        this.host.requestData(true);
    }
}
