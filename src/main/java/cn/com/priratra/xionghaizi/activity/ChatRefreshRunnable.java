/*
 * Runnable that asks the chat activity's adapter to reload its messages when run.
 */
package cn.com.priratra.xionghaizi.activity;

final class ChatRefreshRunnable implements Runnable {
	final ChatActivity activity;
	
	ChatRefreshRunnable(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.adapter.requestReload();
	}
	
}
