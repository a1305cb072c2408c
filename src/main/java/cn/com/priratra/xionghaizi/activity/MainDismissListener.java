/*
 * Whenever the dialog it is attached to is dismissed, by any means, the main activity exits the
 * app.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;

	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		activity.exitApp();
	}

}
