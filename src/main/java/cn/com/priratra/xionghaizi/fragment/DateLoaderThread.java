/*
 * Builds a month's grid dates off the main thread and stores them in the host's dates field. It
 * then signals handler2, so CalendarHandler hands the list to the adapter.
 */
package cn.com.priratra.xionghaizi.fragment;

import java.util.Calendar;

final class DateLoaderThread extends Thread {
    final MonthCalendarFragment host;
    final Calendar calendar;

    DateLoaderThread(MonthCalendarFragment mcFragment, Calendar calendar) {
        super();
        this.host = mcFragment;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        this.host.dates = MonthCalendarFragment.buildMonthDates(this.calendar);

        // Sent only after the assignment, so the handler reads the new list.
        this.host.handler2.sendEmptyMessage(1);
    }
}
