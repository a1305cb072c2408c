/*
 * Confirm handler of the exit dialog: hides the soft keyboard, pops the top entry of the parent
 * fragment's child back stack, then sets the activity's class name to null.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.util.DensityUtil;

final class PhoneVerifyExitConfirmListener implements DialogInterface.OnClickListener {

	final PhoneVerifyFragment fragment;

	PhoneVerifyExitConfirmListener(PhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DensityUtil.hideKeyboard(fragment.getActivity());
		// The activity must be a BaseFragmentActivity, or the cast after the pop throws
		// ClassCastException.
		fragment.getParentFragment().getChildFragmentManager().popBackStack();

		((BaseFragmentActivity) fragment.getActivity())
				.setClassName(null);
	}
}
