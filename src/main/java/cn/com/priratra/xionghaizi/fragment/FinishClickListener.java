/*
 * Finishes the activity hosting the given HomeFragment2, then passes that activity and mode 3 to
 * LoginNavigator.overrideTransition; HomeFragment2 attaches it to the visitor banner.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

/**
 * 结束当前Activity
 */
final class FinishClickListener implements View.OnClickListener {
	final HomeFragment2 homeFragment;
	
	FinishClickListener(HomeFragment2 homeFragment) {
		this.homeFragment = homeFragment;
	}
	
	@Override
	public final void onClick(View v) {
		homeFragment.getActivity().finish();
		LoginNavigator
				.overrideTransition(homeFragment.getActivity(), 3);
	}
}
