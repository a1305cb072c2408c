/*
 * Shows one month of the school calendar as a seven-column day grid plus a list backed by
 * SchoolCalendarAdapt. The "position" argument picks the month, with 1000 being the current one.
 * setViewData installs an empty grid adapter and starts DateLoaderThread, which fills dates
 * through buildMonthDates and signals handler2. CalendarHandler then passes dates to
 * calendarAdapter. requestData asks httpManager for incidents by school id and the "yyyy-MM" month
 * title.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.CalendarDayAdapt;
import cn.com.priratra.xionghaizi.adapt.SchoolCalendarAdapt;
import cn.com.priratra.xionghaizi.entity.SchoolCalendar;
import cn.com.priratra.xionghaizi.entity.SchoolDate;
import cn.com.priratra.xionghaizi.fragment.base.BaseListFragment;
import cn.com.priratra.xionghaizi.view.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthCalendarFragment extends BaseListFragment<SchoolCalendar> {

    private String schoolId;

    /**
     * Pager position of this page; subtracting 1000 gives the month offset from now.
     */
    private int monthOffset;

    private NoScrollGridView calendarGrid;

    private String monthTitle;
    CalendarDayAdapt calendarAdapter;

    /**
     * Returns grid cells for the given calendar's month in whole weeks starting on Sunday, and
     * moves that calendar in the process. Fields 5 and 7 are DAY_OF_MONTH and DAY_OF_WEEK, with
     * Sunday as 1.
     */
    static ArrayList<SchoolDate> buildMonthDates(Calendar calendar) {
        int minSize = 1;

        calendar.set(5, minSize);
        final int monthDays = calendar.getActualMaximum(5);
        // Five weeks fit unless the leading days plus the month's length exceed 35. A 31-day month
        // starting Friday needs 5 + 31 = 36 cells, so it gets 42, and so does a 30-day month
        // starting Saturday. A 28-day month starting Sunday fills exactly 28.
        int size = 35;
        if (monthDays == 31 && calendar.get(7) > 5) {
            size = 42;
        } else if (monthDays == 30 && calendar.get(7) > 6) {
            size = 42;
        } else if ((monthDays == 28) && (calendar.get(7) == 1)) {
            size = 28;

        }

        // move back to the Sunday on or before the first day of the month
        calendar.add(7, -(calendar.get(7) - 2));
        // Worked through: a first day on Wednesday (4) moves by 2 - 4 = -2 days to Monday, then
        // one more day back to Sunday. A first day on Sunday (1) moves forward to Monday, then
        // back to the 1st itself.
        calendar.add(5, -1);
        ArrayList<SchoolDate> dates = new ArrayList<SchoolDate>();
        // Each cell holds one day, and the calendar steps forward one day per cell.
        for (int i = 1; i <= size; i++) {
            dates.add(new SchoolDate(calendar.getTime()));
            calendar.add(5, 1);
        }
        return dates;
    }

    @Override
    protected final void loadIfReady() {
        super.loadIfReady();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        Bundle bundle = this.getArguments();
        // Arguments must be non-null here; a missing school_id becomes an empty string.
        schoolId = bundle.getString("school_id", "");
        monthOffset = bundle.getInt("position");
        adapter = new SchoolCalendarAdapt(getActivity(), new ArrayList<SchoolCalendar>());
        return inflater.inflate(R.layout.fragment_school_calendar, container, false);
    }

    @Override
    protected final void lazyLoad(final boolean flag) {
        if (flag) {
            // Refresh work is posted rather than run inline, and only when lazyLoad gets true.
            new Handler().post(new MonthCalendarRefreshRunnable(this));
        }
    }

    @Override
    protected final void onDataReceived(Message message) {

    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void requestData(boolean refresh) {
        // Uses monthTitle, which stays null until setViewData fills it.
        httpManager.getIncident(this.schoolId, this.monthTitle);
    }

    @Override
    protected void setViewData(Bundle paramBundle) {
        super.setViewData(paramBundle);
        this.listView.setCanLoadMore(false);
        this.calendarGrid = (NoScrollGridView) this.rootView.findViewById(R.id.gv_photos_ar);
        this.calendarGrid.setNumColumns(7);
        final Calendar localCalendar = Calendar.getInstance();
        localCalendar.add(Calendar.MONTH, this.monthOffset - 1000);
        // Zero-based month of this page, passed to CalendarDayAdapt along with the month offset.
        this.currentMonth = localCalendar.get(Calendar.MONTH);
        Date localDate = localCalendar.getTime();
        // The grid starts on this empty list; CalendarHandler later hands the adapter the loaded
        // one.
        this.dates = new ArrayList<SchoolDate>();
        this.calendarAdapter = new CalendarDayAdapt(getActivity(), this.dates, this.monthOffset - 1000, this.currentMonth);
        this.calendarGrid.setAdapter(this.calendarAdapter);
        // monthTitle and currentMonth are read before the loader starts, because buildMonthDates
        // moves localCalendar back to a Sunday.
        this.monthTitle = new SimpleDateFormat("yyyy-MM").format(localDate);
        new DateLoaderThread(this, localCalendar).start();
    }

    private int currentMonth = 0;
    /**
     * Written by DateLoaderThread and read by CalendarHandler on the handler's thread.
     */
    ArrayList<SchoolDate> dates;

    /**
     * Created during construction, so it is bound to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler2 = new CalendarHandler(this);
}
