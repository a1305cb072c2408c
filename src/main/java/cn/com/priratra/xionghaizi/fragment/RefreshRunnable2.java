package cn.com.priratra.xionghaizi.fragment;

final class RefreshRunnable2 implements Runnable {
    final MonthCalendarFragment host;

    RefreshRunnable2(MonthCalendarFragment paramFragment2) {
        this.host = paramFragment2;
    }

    @Override
    public final void run() {
        this.host.refreshLayout.setRefreshing(true);
        this.host.requestData(true);
    }
}
