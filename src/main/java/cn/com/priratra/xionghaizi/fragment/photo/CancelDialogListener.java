/*
 * Dialog button handler that finishes the activity hosting the PostCommentFragment and then
 * applies transition code 5 to that same activity through LoginNavigator.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	private final PostCommentFragment fragment;

	CancelDialogListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
		LoginNavigator.overrideTransition(fragment.getActivity(), 5);
	}

}
