/*
 * Checks the school calendar activity. Each test signs in a parent and opens the calendar from the
 * next-entry row on the main screen, then reads whichever ViewPager page is on show. Helpers
 * compute the expected display with java.util.Calendar and ICU's ChineseCalendar: the title, the
 * lunar label under a date and the grid column of day one. back() moves the pager relative to item
 * 1000, which is the current month. page() idles first, because it picks the pager child aligned
 * with the scroll offset.
 */
package cn.com.priratra.xionghaizi.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.icu.util.ChineseCalendar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.SchoolCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

/** The school calendar by month, opened from the school notice tab's calendar row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CalendarTest {

    /** From the school header, which shows the next entry (none is to come: the last one, 清明节放假). */
    static Activity calendar(AppHarness app) {
        app.signIn("parent");
        Activity main = app.start();
        // Waits for the header row that names the next entry and taps it; app.next then returns
        // the activity that the tap started.
        Screens.tap(Screens.await(main, ":清明节放假"));
        return app.next(main);
    }

    /** Shows the month that is back months before this one (the pager's item 1000 is this month). */
    static void back(Activity calendar, int back) {
        ((ViewPager) calendar.findViewById(R.id.vp_school_calendar)).setCurrentItem(1000 - back, false);
        // Idles so the new page is laid out and scrolled into place before page() compares
        // offsets.
        Screens.idle();
    }

    static String title(Calendar month) {
        // MONTH is zero-based, so one is added: March 2026 gives 2026年03月, with the month padded
        // to two digits.
        return String.format(Locale.US, "%d年%02d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
    }

    /** The lunar day the calendar shows under a date: the month's name on its first day. */
    static String lunar(Calendar date) {
        // Converts the date's instant into ICU's lunar calendar.
        ChineseCalendar chinese = new ChineseCalendar(date.getTime());
        int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        // On the first lunar day, the month name replaces the day. MONTH is zero-based and indexes
        // the twelve-character string, and IS_LEAP_MONTH adds the leap prefix.
        if (day == 1) {
            return (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                    + "正二三四五六七八九十冬腊".charAt(chinese.get(ChineseCalendar.MONTH)) + "月";
        }
        // Other days join a tens prefix to a units character: day 21 gives tens[2] plus the first
        // unit, 廿一, and day 11 gives 十一.
        String[] tens = {"初", "十", "廿", "三"};
        // Multiples of ten use their own forms, indexed by day / 10: day 20 gives 二十 and day 30
        // gives 三十. Index 0 is never used, since day 1 is taken by the month branch.
        return day % 10 == 0 ? new String[]{"", "初十", "二十", "三十"}[day / 10]
                : tens[day / 10] + "一二三四五六七八九".charAt(day % 10 - 1);
    }

    /** The grid column (Sunday first) of the month's first day. */
    static int firstColumn(Calendar month) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting one gives a zero-based column: a month
        // starting on a Wednesday (4) starts in column 3.
        return first.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The page of the pager on show. */
    static View page(Activity activity) {
        Screens.idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_school_calendar);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page in view,
            // while neighbouring pages kept by the pager sit at other offsets; if none matches,
            // null is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        return page;
    }

    /** The day cells of the month page on show that belong to its month. */
    static int daysShown(Activity activity) {
        GridView grid = Screens.find(page(activity), GridView.class);
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells outside the month are not VISIBLE, so the count equals the month's number of
            // days.
            shown += grid.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void theMonthShowsItsDaysAndTheSchoolsEvents() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity calendar = calendar(app);
            assertTrue(calendar instanceof SchoolCalendarActivity);
            Calendar now = Calendar.getInstance();
            assertEquals(title(now), ((TextView) calendar.findViewById(R.id.common_title)).getText().toString());
            AppHarness.idleUntil(() -> daysShown(calendar) > 0);
            // Every day of the current month must be shown, for example 30 cells in a 30-day
            // month.
            assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), daysShown(calendar));
            View today = Screens.find(page(calendar), GridView.class)
                    .getChildAt(firstColumn(now) + now.get(Calendar.DAY_OF_MONTH) - 1);
            assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) today.findViewById(R.id.tv_day)).getText().toString());
            assertEquals(lunar(now), ((TextView) today.findViewById(R.id.tv_gregorian_day)).getText().toString());

            // the school's entries are in March and April 2026: each month shows its own
            int back = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.APRIL;
            back(calendar, back);
            assertEquals("2026年04月", ((TextView) calendar.findViewById(R.id.common_title)).getText().toString());
            AppHarness.idleUntil(() -> Screens.text(page(calendar), "清明节放假") != null);
            View row = Screens.row(Screens.text(page(calendar), "清明节放假"));
            assertEquals("04月04日", ((TextView) row.findViewById(R.id.tv_calendar_start_time)).getText().toString());
            assertEquals("04月06日", ((TextView) row.findViewById(R.id.tv_calendar_end_time)).getText().toString());
            // Each page lists only its own month's entries, so the meeting is absent from April.
            assertNull(Screens.text(page(calendar), "家长会"));
            // One month further back is March 2026, where the meeting row hides its end time.
            back(calendar, back + 1);
            AppHarness.idleUntil(() -> Screens.text(page(calendar), "家长会") != null);
            View meeting = Screens.row(Screens.text(page(calendar), "家长会"));
            assertEquals(View.GONE, meeting.findViewById(R.id.tv_calendar_end_time).getVisibility());
        }
    }

    @Test
    public void theNextMonthHasItsOwnTitleAndMayHaveNoEvents() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity calendar = calendar(app);
            // Waits for at least one request to /school/incident before paging forward.
            AppHarness.idleUntil(() -> app.server.requests("/school/incident") > 0);
            // A negative count moves forward: item 1001 is next month.
            back(calendar, -1);
            Calendar next = Calendar.getInstance();
            next.add(Calendar.MONTH, 1);
            assertEquals(title(next), ((TextView) calendar.findViewById(R.id.common_title)).getText().toString());
            AppHarness.idleUntil(() -> Screens.text(page(calendar), "暂无数据") != null);
            // The next month's grid also shows exactly its own number of days.
            assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), daysShown(calendar));
        }
    }
}
