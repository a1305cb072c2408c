/*
 * Confirms deletion of a follow-up comment. It reads the row index from the view's tag_item tag,
 * keeps it in deletePosition for the response handler, and sends a delete request for that row's
 * reply id.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.com.priratra.xionghaizi.R;

final class DeleteCommentClickListener implements DialogInterface.OnClickListener {
	private final PostDetailFragment fragment;
	private final View view;

	DeleteCommentClickListener(PostDetailFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), null, "正在删除...");
		fragment.deletePosition = (Integer) view.getTag(R.id.tag_item);
		// The tagged index has to lie within dataList.
		fragment.httpManager.deleteFollowup(fragment.dataList.get(fragment.deletePosition).getReplay_id());
	}
}
