/*
 * Starts loading more items when the footer is clicked, but only if loading more is enabled, the
 * footer is not in state 1, and refresh is off or the pull state is not 2.
 */
package cn.com.priratra.xionghaizi.view;

import android.view.View;

/**
 * 点击底部视图时加载更多
 */
final class CustomListClickListener implements View.OnClickListener{
	final CustomListView listView;

	CustomListClickListener(CustomListView customListView) {
		listView = customListView;
	}

	@Override
	public final void onClick(View v) {
		if (listView.canLoadMore && listView.footerState != 1 && (!listView.canRefresh || listView.pullState != 2)){
			listView.changeFooterViewToAction();
			listView.triggerLoadMore();
		}
	}
	
}
