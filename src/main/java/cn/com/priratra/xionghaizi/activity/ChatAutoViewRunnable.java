/*
 * Runnable that asks the chat activity's message adapter to refresh its list when run.
 */
package cn.com.priratra.xionghaizi.activity;

final class ChatAutoViewRunnable implements Runnable{
	final ChatActivity activity;
	
	ChatAutoViewRunnable(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.adapter.requestRefresh();
	}
	
}
