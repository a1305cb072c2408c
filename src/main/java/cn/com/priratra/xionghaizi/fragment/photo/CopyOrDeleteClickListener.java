/*
 * Handles a two-item dialog for the reply in replyTarget: 0 copies its content to the clipboard, 1
 * shows a progress dialog and asks the server to delete it, and other indexes do nothing. Unlike
 * CommentActionClickListener, it records no list position.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

final class CopyOrDeleteClickListener implements DialogInterface.OnClickListener {
	private final PostDetailFragment fragment;

	CopyOrDeleteClickListener(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(fragment.replyTarget.getContent());
		} else if (which == 1) {
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, "正在删除...");
			fragment.httpManager.deleteReplay(fragment.replyTarget.getReplaytopic_id());
		}
	}
}
