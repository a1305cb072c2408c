/*
 * Runs after DraftSaveAndExitListener's click. It calls the fragment's loadIfReady and drops any
 * value it returns, applies transition code 5 and finishes the activity.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class DraftSaveRunnable implements Runnable {
	private final DraftSaveAndExitListener parent;

	DraftSaveRunnable(DraftSaveAndExitListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.loadIfReady();
		LoginNavigator.overrideTransition(parent.fragment.getActivity(), 5);
		parent.fragment.getActivity().finish();
	}
}
