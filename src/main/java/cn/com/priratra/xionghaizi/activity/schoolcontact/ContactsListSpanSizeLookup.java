/*
 * Decides how many grid columns each adapter position takes. View type 0 takes one column, and
 * every other type spans the full row, which is all 3 columns with the grid built in
 * ContactsListActivity.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v7.widget.GridLayoutManager;

final class ContactsListSpanSizeLookup extends
		GridLayoutManager.SpanSizeLookup {
	final ContactsListActivity activity;
	final GridLayoutManager manager;

	ContactsListSpanSizeLookup(ContactsListActivity activity,
			GridLayoutManager manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public final int getSpanSize(int position) {
		return activity.adapter.getItemViewType(position) == 0 ? 1 : manager.getSpanCount();
	}
}
