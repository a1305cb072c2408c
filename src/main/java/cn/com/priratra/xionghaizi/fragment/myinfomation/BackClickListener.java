/*
 * Click listener that sends a tap to the owning PhoneAddrFragment's activity, which then runs its
 * normal back-press handling.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final PhoneAddrFragment owner;

	BackClickListener(PhoneAddrFragment phoneAddrFragment) {
		this.owner = phoneAddrFragment;
	}

	public final void onClick(View view) {
		this.owner.getActivity().onBackPressed();
	}
}
