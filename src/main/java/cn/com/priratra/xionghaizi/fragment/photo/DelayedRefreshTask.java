/*
 * Resets the list for a new query: it clears the items, shows the loading text, restores the
 * header, turns off load-more and starts a full refresh.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import java.util.ArrayList;

final class DelayedRefreshTask implements Runnable {
	private final OptionSelectListener listener;

	DelayedRefreshTask(OptionSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.fragment.adapter.setItems(new ArrayList<>());
		listener.fragment.emptyTextView.setText("加载中...");
		// Removing the header before adding it keeps exactly one copy, whether or not it was
		// attached.
		listener.fragment.listView.removeHeaderView(listener.fragment.headerView);
		listener.fragment.listView.addHeaderView(listener.fragment.headerView);
		listener.fragment.listView.setCanLoadMore(false);
		listener.fragment.refreshLayout.setRefreshing(true);
		listener.fragment.requestData(true);
	}
}
