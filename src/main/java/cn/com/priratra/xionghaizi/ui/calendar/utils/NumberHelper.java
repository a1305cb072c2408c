/*
 * Pads numbers 0 to 9 with one leading zero; negative and larger numbers print unchanged.
 */
package cn.com.priratra.xionghaizi.ui.calendar.utils;

/**
 * 数字格式化
 */
public final class NumberHelper {

	private NumberHelper() {
	}

	/**
	 * 不足两位时左边补 0, 如 3 得 "03", 12 得 "12"
	 */
	public static String LeftPad_Tow_Zero(int number) {
		return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
	}
}
