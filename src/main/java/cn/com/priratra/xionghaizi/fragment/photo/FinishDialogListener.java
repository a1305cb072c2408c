/*
 * Dialog button handler that only finishes the activity hosting the PostCommentFragment, with no
 * transition call and no result set.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	private final PostCommentFragment fragment;

	FinishDialogListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}

}
