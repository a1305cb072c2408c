/*
 * Dialog button handler that finishes the activity hosting the PostCommentFragment and then
 * applies transition code 5, the same steps as CancelDialogListener.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class LeaveDialogListener implements DialogInterface.OnClickListener {
	private final PostCommentFragment fragment;

	LeaveDialogListener(PostCommentFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		fragment.getActivity().finish();
		LoginNavigator.overrideTransition(fragment.getActivity(), 5);
	}

}
