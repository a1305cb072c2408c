/*
 * Dialog button handler that shows a saving progress dialog and posts PostFinishRunnable to a
 * Handler on the calling thread, so the save and finish run after the click returns.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

final class DraftSaveDialogListener implements DialogInterface.OnClickListener {

	/**
	 * Left package-visible so PostFinishRunnable can reach the fragment.
	 */
	final PostCommentFragment fragment;

	DraftSaveDialogListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 保存草稿
		ProgressDialog.show(fragment.getActivity(), null, "保存在草稿箱...");
		new Handler().post(new PostFinishRunnable(this));
	}
}
