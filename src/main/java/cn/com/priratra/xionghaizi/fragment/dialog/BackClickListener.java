/*
 * Click listener that passes a tap on the region picker's back control straight to the hosting
 * activity's back handling.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final RegionPickerFragment fragment;

	BackClickListener(RegionPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
