/*
 * Long-press handler for the PostDetailFragment comment list. It works out which comment was
 * pressed, offers copy and reply, adds delete only when the comment's account id equals the
 * signed-in account, and hands the choice to CommentMenuClickListener.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.MyApplication;

final class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
	final PostDetailFragment fragment;

	CommentLongClickListener(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List positions count header rows, so subtracting the header count gives the dataList
		// index; with one header, position 3 maps to comment 2. The value is left in
		// deletePosition for the menu handler to read.
		fragment.deletePosition = position - fragment.listView.getHeaderViewsCount();
		String[] array;
		if (fragment.dataList
				.get(fragment.deletePosition).getUser().getAccount_id() == MyApplication.getInstance()
				.getAccountId()) {
			// The order copy, reply, delete is what CommentMenuClickListener's which values 0, 1
			// and 2 rely on.
			array = new String[] { "复制", "回复", "删除" };
		} else {
			array = new String[] { "复制", "回复" };
		}
		String[] mode = new String[] { "new", "old", "owner" };
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

		builder.setItems(array, new CommentMenuClickListener(CommentLongClickListener.this, view, position));
		builder.show();
		// Returning false reports the long press as not consumed.
		return false;
	}

}
