/*
 * Routes the user around login. The static visitorMode flag marks that login was opened from
 * visitor browsing. enterHomeOrPrompt and LoginRedirectListener set it before starting
 * HomeActivity with request code 520. onLoginSuccess then reads it to either return RESULT_OK to
 * the caller or open MainActivity. overrideTransition maps codes 1 to 5 to pairs of enter and exit
 * animations.
 */
package cn.com.priratra.xionghaizi.util;

import android.app.Activity;
import android.content.Intent;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.view.ToastHelper;

/**
 * 登录导致的跳转
 */
public final class LoginNavigator {
	/**
	 * Neither this class nor LoginRedirectListener sets it back to false, so it stays true for
	 * later logins once it is set.
	 */
	public static boolean visitorMode = false;//是否由参观模式跳转登录

	public static void onLoginSuccess(Activity act) {
		if (visitorMode)
			act.setResult(Activity.RESULT_OK, null);
		else {
			act.startActivity(new Intent(act, MainActivity.class));
			overrideTransition(act, 1);
		}
		ToastHelper.showToast("登录成功!");
		// In visitor mode, the transition is applied after finish() so it animates this closing
		// activity. In normal mode, the transition follows startActivity.
		act.finish();
		if (visitorMode)
			overrideTransition(act, 5);
	}

	/**
	 * Codes outside 1 to 5 leave the system's default animation in place.
	 */
	public static void overrideTransition(Activity act, int t) {
		if (t == 1)
			act.overridePendingTransition(R.anim.slide_right_to_left, R.anim.slide_right_to_left_1);
		else if (t == 2)
			act.overridePendingTransition(R.anim.slide_bottom_to_up, R.anim.slide_no);
		else if (t == 3)
			act.overridePendingTransition(R.anim.slide_left_to_right_1, R.anim.slide_left_to_right);
		else if (t == 4)
			act.overridePendingTransition(R.anim.slide_no, R.anim.slide_left_to_right);
		else if (t == 5)
			act.overridePendingTransition(R.anim.slide_no, R.anim.slide_up_to_down);
	}

	public static void enterHomeOrPrompt(final Activity activity, boolean canVisit) {
		// When canVisit is true, the user is asked first, and the positive button makes the same
		// jump through LoginRedirectListener. Otherwise the login screen opens at once.
		if (canVisit) {
			android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(
					activity);
			dialogBuilder.setMessage("登录后才可执行此操作");
			dialogBuilder.setPositiveButton("去登录", new LoginRedirectListener(activity));
			dialogBuilder.setNegativeButton("放弃", null);
			dialogBuilder.show();
		} else {
			visitorMode = true;
			// Request code 520 lets the caller's onActivityResult pick out the RESULT_OK set in
			// onLoginSuccess.
			activity.startActivityForResult(new Intent(activity, HomeActivity.class), 520);
			LoginNavigator.overrideTransition(activity, 2);
		}
	}
	
	public static void showVisitorWarning()
	{
		ToastHelper.showToast("目前处于参观模式，无权限操作");
	}
}
