/*
 * Handles the reply-actions dialog for the reply held in replyTarget. Item 0 always copies its
 * text to the clipboard. Otherwise the label at index 1 decides: the reply label re-clicks the
 * anchor view, and anything else deletes the reply.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import cn.com.priratra.xionghaizi.R;

final class CommentActionClickListener implements DialogInterface.OnClickListener {
	private final PostDetailFragment fragment;
	private final String[] items;
	private final View view;

	CommentActionClickListener(PostDetailFragment fragment, String[] items, View view) {
		this.fragment = fragment;
		this.items = items;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(fragment.replyTarget.getContent());
		} else if ("回复".equals(items[1])) {
			view.performClick();
		} else {
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, "正在删除...");
			// The row index is read from the view's tag under the btn_post key and kept for the
			// delete response.
			fragment.replyPosition = (Integer) view.getTag(R.id.btn_post);
			fragment.httpManager.deleteReplay(fragment.replyTarget.getReplaytopic_id());
		}
	}
}
