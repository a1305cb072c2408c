/*
 * Keeps the calendar screen's title in step with the month pager. Each newly selected page is
 * turned into a year-and-month label.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.support.v4.view.ViewPager;

import cn.com.priratra.xionghaizi.ui.calendar.utils.NumberHelper;

import java.util.Calendar;

final class CalendarPageListener implements ViewPager.OnPageChangeListener {
    final SchoolCalendarFragment fragment;

    CalendarPageListener(SchoolCalendarFragment schoolCalendarFragment) {
        this.fragment = schoolCalendarFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        Calendar calendar = Calendar.getInstance();
        // Page 1000 is the current month, so the distance from it is added in months: page 998 is
        // two months back and page 1003 is three months ahead.
        calendar.add(Calendar.MONTH, position - 1000);
        // Calendar.MONTH is zero-based, hence the plus one before LeftPad_Tow_Zero.
        String str = calendar.get(Calendar.YEAR) + "年" + NumberHelper.LeftPad_Tow_Zero(1 + calendar.get(Calendar.MONTH)) + "月";
        this.fragment.titleView.setText(str);
    }
}
