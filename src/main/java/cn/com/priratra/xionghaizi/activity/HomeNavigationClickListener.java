/*
 * Dialog button handler on the main screen. It opens HomeActivity, applies transition 1 from
 * LoginNavigator and finishes the main activity, so the main screen is not left beneath the home
 * screen.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class HomeNavigationClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	HomeNavigationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent);
		LoginNavigator.overrideTransition(activity, 1);
		activity.finish();
	}

}
