package cn.com.priratra.xionghaizi.fragment.dialog;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.util.DensityUtil;

final class ExitConfirmListener2 implements DialogInterface.OnClickListener {

	final PhoneVerifyFragment fragment;

	ExitConfirmListener2(PhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DensityUtil.hideKeyboard(fragment.getActivity());
		fragment.getParentFragment().getChildFragmentManager().popBackStack();

		((BaseFragmentActivity) fragment.getActivity())
				.setClassName(null);
	}
}
