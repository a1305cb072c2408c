/*
 * Dialog button handler that shows a saving progress dialog and posts DraftSaveRunnable to a
 * Handler on the calling thread, so the save and exit run after this click returns.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

final class DraftSaveAndExitListener implements DialogInterface.OnClickListener {

	/**
	 * Left package-visible so DraftSaveRunnable can reach the fragment.
	 */
	final PostCommentFragment fragment;

	DraftSaveAndExitListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ProgressDialog.show(fragment.getActivity(), null, "保存在草稿箱...");
		new Handler().post(new DraftSaveRunnable(this));
	}
}
