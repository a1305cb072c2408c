/*
 * Forwards a header click at once to the post list adapter's header listener, passing the clicked
 * view and null.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

	final PostListAdapter adapter;
	
	HeaderClickListener(PostListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(final View v) {
		// mOnHeaderViewClickListener must be set before this view can be clicked.
		adapter.mOnHeaderViewClickListener.onHeaderViewClick(v, null);
	}
}
