/*
 * Converts a Gregorian date into its Chinese lunar month and day, and formats that day for a
 * calendar cell. The constructor counts whole days from the first lunar new year in the table. It
 * walks LUNAR_INFO year by year and then month by month, subtracting each length, and keeps the
 * remainder as the day. yearDays, monthDays and leapDays read those lengths out of one table
 * entry. toString turns the stored month, day and leap flag into text.
 */
package cn.com.priratra.xionghaizi.ui.calendar.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 公历日期对应的农历: toString 给出日历格子里显示的农历日, 初一显示月份名(如 "正月", "闰四月")
 */
public final class CalendarUtil {

	/**
	 * Indexed by lunarMonth - 1; a leap month reuses the name of the month it repeats, with a
	 * prefix.
	 */
	private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月"};
	/**
	 * Indexed by lunarDay / 10, so 9 gives 0, 15 gives 1 and 21 gives 2.
	 */
	private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
	private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	/**
	 * 农历 1900-2100 年每年的月份: 位 15..4 为正月至腊月是否大月(30 天), 位 3..0 为闰哪个月(0 无闰),
	 * 位 16 为闰月是否大月. 1900 年正月初一是公历 1900-01-31.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520};

	/**
	 * Both ends of the day count are UTC midnights, so their difference is a whole number of days
	 * with no daylight-saving shift.
	 */
	private static final long FIRST_DAY = utcMillis(1900, Calendar.JANUARY, 31);

	private final int lunarMonth;
	private final int lunarDay;
	private final boolean leapMonth;

	public CalendarUtil(Calendar calendar) {
		// Only the calendar's year, month and day fields are used, so the caller's time zone and
		// time of day do not affect the count.
		int offset = (int) ((utcMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)) - FIRST_DAY) / (24L * 60 * 60 * 1000));
		int year = 1900;
		// Stops at the table's last year, so LUNAR_INFO[year - 1900] stays within the array.
		while (year < 1900 + LUNAR_INFO.length - 1 && offset >= yearDays(year)) {
			offset -= yearDays(year);
			year++;
		}
		int leap = LUNAR_INFO[year - 1900] & 0xf;
		boolean inLeap = false;
		int month = 1;
		while (offset >= monthDays(year, month)) {
			offset -= monthDays(year, month);
			// The leap month comes right after the month it repeats. With leap 4, a remainder left
			// after subtracting month 4 that is smaller than the leap length falls inside 闰四月, and
			// the month number stays 4.
			if (month == leap) {
				if (offset < leapDays(year)) {
					inLeap = true;
					break;
				}
				offset -= leapDays(year);
			}
			// Caps the month at 12, so MONTH_NAMES is never indexed past its end.
			if (month == 12) {
				break;
			}
			month++;
		}
		lunarMonth = month;
		// The remainder is zero-based: offset 0 is day 1, so 1900-01-31 itself gives 正月, day 1.
		lunarDay = offset + 1;
		leapMonth = inLeap;
	}

	private static long utcMillis(int year, int month, int day) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the time fields that getInstance fills with the current time; without it
		// the millis would carry the time of day.
		utc.clear();
		utc.set(year, month, day);
		return utc.getTimeInMillis();
	}

	private static int monthDays(int year, int month) {
		// 0x10000 >> month selects bit 16 - month, so 正月 is bit 15 and 腊月 is bit 4.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int leapDays(int year) {
		// With no leap month there is no leap length, so yearDays adds nothing for it.
		if ((LUNAR_INFO[year - 1900] & 0xf) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int days = leapDays(year);
		for (int month = 1; month <= 12; month++) {
			days += monthDays(year, month);
		}
		return days;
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
		// For example, 9 gives 初九, 15 gives 十五 and 21 gives 廿一. The branches above catch 10 and
		// 20, which this formula would render as 十十 and 廿十.
		return DAY_TENS[lunarDay / 10] + DAY_UNITS[(lunarDay - 1) % 10];
	}
}
