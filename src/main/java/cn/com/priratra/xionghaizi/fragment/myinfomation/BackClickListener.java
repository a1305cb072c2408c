package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final PhoneAddrFragment owner;

	BackClickListener(PhoneAddrFragment paramPhoneAddrFragment) {
		this.owner = paramPhoneAddrFragment;
	}

	/**
	 * The back arrow acts the same as the system back button.
	 */
	public final void onClick(View paramView) {
		this.owner.getActivity().onBackPressed();
	}
}
