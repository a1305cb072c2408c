/*
 * Acts on the comment menu choice: 0 copies the comment text to the clipboard, 1 opens the reply
 * input for the pressed row's comment view, and 2 shows a progress dialog and asks the server to
 * delete the comment. It reads the comment through deletePosition, which CommentLongClickListener
 * set before showing the menu.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;

import cn.com.priratra.xionghaizi.R;

final class CommentMenuClickListener implements DialogInterface.OnClickListener {
	private final View view;
	private final int position;
	private final CommentLongClickListener outer;

	CommentMenuClickListener(CommentLongClickListener outer, View view,
			int position) {
		this.outer = outer;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ClipboardManager cmb = (ClipboardManager) outer.fragment
					.getActivity().getSystemService(
							Context.CLIPBOARD_SERVICE);
			cmb.setText(outer.fragment.dataList.get(outer.fragment.deletePosition)
					.getContent());
			return;
		}
		if (which == 1) {
			outer.fragment.onCommentClick(view.findViewById(R.id.tv_comment));
			return;
		}
		if (which == 2) {
			outer.fragment.progressDialog = ProgressDialog.show(
					outer.fragment.getActivity(), null, "正在删除...");
			// The index is worked out again from the stored row position, so the delete request
			// targets the row that was pressed even if deletePosition changed after the menu
			// opened.
			outer.fragment.deletePosition = position - outer.fragment.listView.getHeaderViewsCount();
			outer.fragment.httpManager.deleteFollowup(outer.fragment.dataList.get(outer.fragment.deletePosition).getReplay_id());
		}
	}
}
