package cn.com.priratra.xionghaizi.util;

import java.util.regex.Pattern;

/**
 * 字符串判断
 */
public final class StringUtils {

	/** 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True for null, "" and text made only of whitespace.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * True when the text, without surrounding spaces, is an 11-digit mainland mobile number.
	 */
	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text.trim()).matches();
	}
}
