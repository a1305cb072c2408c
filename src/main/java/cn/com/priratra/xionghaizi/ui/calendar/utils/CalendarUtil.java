package cn.com.priratra.xionghaizi.ui.calendar.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 公历日期对应的农历: toString 给出日历格子里显示的农历日, 初一显示月份名(如 "正月", "闰四月")
 */
public final class CalendarUtil {

	private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月"};
	private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
	private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	private final int lunarMonth;
	private final int lunarDay;
	private final boolean leapMonth;

	public CalendarUtil(Calendar calendar) {
		ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
		lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
		lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
		leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
	}

	@Override
	public String toString() {
		if (lunarDay == 1) {
			return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
		}
		if (lunarDay == 10) {
			return "初十";
		}
		if (lunarDay == 20) {
			return "二十";
		}
		if (lunarDay == 30) {
			return "三十";
		}
		return DAY_TENS[lunarDay / 10] + DAY_UNITS[(lunarDay - 1) % 10];
	}
}
