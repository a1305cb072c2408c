/*
 * Handles the post's action sheet. Position 4 shows a progress dialog and asks for the post to be
 * deleted by its topic id, sent as a string. Any other position is passed to shareTo. The sheet is
 * dismissed in both cases.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

final class TopicActionItemClickListener implements OnOperItemClickL {
	private final PostDetailFragment fragment;
	private final ActionSheetDialog dialog;

	TopicActionItemClickListener(PostDetailFragment fragment, ActionSheetDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 4 deletes the post. Any other position p shares to target p + 1, e.g. 0 becomes
		// share target 1 (WeChat friend).
		if (position == 4) {
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, "正在删除帖子...");
			fragment.httpManager.deleteTopic(fragment.post.getTopic_id() + "");
		} else {
			fragment.shareTo(position + 1);
		}
		dialog.dismiss();
	}
}
