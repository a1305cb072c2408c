/*
 * Receives the signal that DateLoaderThread sends after it fills the host's dates list. On the
 * handler's own thread, it then pushes that list into the month grid adapter, whatever the message
 * is.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.os.Handler;
import android.os.Message;

final class CalendarHandler extends Handler {
    final MonthCalendarFragment host;

    CalendarHandler(MonthCalendarFragment mcFragment) {
        super();
        this.host = mcFragment;
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        this.host.calendarAdapter.setItems(this.host.dates);
    }
}
