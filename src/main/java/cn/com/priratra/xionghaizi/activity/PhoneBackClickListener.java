/*
 * Click handler for the contact picker's back view; it calls the activity's onBack, so the click
 * behaves like the activity's own back handling.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.View;

final class PhoneBackClickListener implements View.OnClickListener {
	final PhoneAddChooseActivity activity;

	PhoneBackClickListener(PhoneAddChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBack();
	}

}
