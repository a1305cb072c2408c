/*
 * Dialog button handler that applies transition code 5 and then finishes the hosting activity.
 * Unlike the cancel and leave handlers, it applies the transition before finish().
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private final PostCommentFragment fragment;

	ExitClickListener(PostCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginNavigator.overrideTransition(fragment.getActivity(), 5);
		fragment.getActivity().finish();
	}

}
