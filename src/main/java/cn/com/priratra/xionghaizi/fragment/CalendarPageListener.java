package cn.com.priratra.xionghaizi.fragment;

import android.support.v4.view.ViewPager;

import cn.com.priratra.xionghaizi.ui.calendar.utils.NumberHelper;

import java.util.Calendar;

final class CalendarPageListener implements ViewPager.OnPageChangeListener {
    final SchoolCalendarFragment fragment;

    CalendarPageListener(SchoolCalendarFragment paramMySchoolCalendarFragment) {
        this.fragment = paramMySchoolCalendarFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int paramInt, float paramFloat, int paramInt2) {

    }

    @Override
    public final void onPageSelected(int paramInt) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.add(2, paramInt - 1000);
        String str = localCalendar.get(1) + "年" + NumberHelper.LeftPad_Tow_Zero(1 + localCalendar.get(2)) + "月";
        this.fragment.titleView.setText(str);
    }
}
