/*
 * Swipe-refresh listener that, on each pull, posts a history-load runnable to run after one
 * second. The Handler it creates is bound to the looper of the thread that calls onRefresh.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

final class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ChatActivity activity;
	
	ChatRefreshListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		new Handler().postDelayed(new ChatLoadMoreRunnable(this), 1000L);
	}
}
