/*
 * Static helpers that read system services or resources through the given Context. They cover
 * pixel conversion and display metrics, soft keyboard control, task and package information,
 * device identifiers with a fallback, and a short scale animation. Each keyboard helper returns
 * quietly on a null argument or a missing InputMethodManager.
 */
package cn.com.priratra.xionghaizi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;
import cn.jpush.android.api.JPushInterface;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

/**
 * 屏幕、键盘、设备信息等工具方法
 */
public final class DensityUtil {

	/** dp 转 px, 四舍五入 */
	public static int dipToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 is 27.5, stored as
		// 28.
		return (int) (dp * density + 0.5f);
	}

	/** 隐藏软键盘: 当前获得焦点的窗口 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// With nothing focused, the decor view still supplies the window token.
			focus = activity.getWindow().getDecorView();
		}
		hideKeyboard(activity, focus);
	}

	/** 隐藏软键盘: view 所在的窗口 */
	public static void hideKeyboard(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 弹出软键盘, 输入落在随后获得焦点的输入框 */
	public static void showKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * Number of activities in this app's front task; 0 when the system reports no task.
	 */
	public static int getActivityCount(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return 0;
		}
		// Only the most recent task is requested, and its activity count is returned.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return 0;
		}
		return tasks.get(0).numActivities;
	}

	/**
	 * The activity is leaving: it no longer counts as a screen in front for chat alerts.
	 */
	public static void removeActivity(Activity activity) {
		ChatSession.getInstance().removeActivity(activity);
	}

	/**
	 * 设备 IMEI; 读不到(无权限或无电话模块)时用本机安装 id 代替
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null) {
				imei = telephony.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		// Blank results count as missing too, since isEmpty trims whitespace.
		if (StringUtils.isEmpty(imei)) {
			imei = InstallationId.getInstallationId(context);
		}
		return imei;
	}

	/** 极光推送注册 id */
	public static String getPushId(Context context) {
		return JPushInterface.getRegistrationID(context);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		// A fresh object on each call, so callers may change it.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			windowManager.getDefaultDisplay().getMetrics(metrics);
		} else {
			// Without a window manager, the resource metrics are copied.
			metrics.setTo(context.getResources().getDisplayMetrics());
		}
		return metrics;
	}

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/** 版本名, 取不到时为 "" */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 点赞图标放大再复原 */
	public static void addAnimation(View view) {
		AnimatorSet set = new AnimatorSet();
		// Both axes grow to 1.5 and back together over 300 ms, animated through the named scale
		// properties.
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f),
				ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f));
		set.setDuration(300L);
		set.start();
	}
}
