/*
 * Handles the dialog button for LoginNavigator's prompt. On click it marks visitor mode, opens
 * HomeActivity for result with code 520 and applies the bottom-to-up transition, the same steps as
 * the direct branch of enterHomeOrPrompt.
 */
package cn.com.priratra.xionghaizi.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.priratra.xionghaizi.activity.HomeActivity;

final class LoginRedirectListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	
	LoginRedirectListener(Activity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		LoginNavigator.visitorMode = true;
		activity.startActivityForResult(new Intent(activity, HomeActivity.class), 520);
		LoginNavigator.overrideTransition(activity, 2);
	}
}
