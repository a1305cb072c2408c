/*
 * Gates android.util.Log behind one static switch: openLog and closeLog set a shared flag, and
 * each level method logs only while it is set, with the fixed prefix joined to the caller's tag.
 */
package com.tallanor.client.model;

import android.util.Log;

public class ILog {
	private static String TAG = "__SDKLOG";
	/**
	 * Starts false, so nothing is written until openLog runs.
	 */
	private static boolean mLogStart = false;

	/**
	 * 开启日志
	 */
	public static void openLog() {
		mLogStart = true;
	}

	/**
	 * 关闭日志
	 */
	public static void closeLog() {
		mLogStart = false;
	}

	public static void d(String tag, String msg) {
		if (mLogStart == true) {
			Log.d(TAG + tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (mLogStart == true) {
			Log.e(TAG + tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (mLogStart == true) {
			Log.i(TAG + tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (mLogStart == true) {
			Log.v(TAG + tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (mLogStart == true) {
			Log.w(TAG + tag, msg);
		}
	}
}
