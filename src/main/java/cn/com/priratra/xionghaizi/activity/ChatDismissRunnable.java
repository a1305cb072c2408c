/*
 * Runnable, posted to the UI thread by the room join callback, that closes that callback's
 * progress dialog.
 */
package cn.com.priratra.xionghaizi.activity;

final class ChatDismissRunnable implements Runnable {
	final ChatRoomJoinCallback callback;
	
	ChatDismissRunnable(ChatRoomJoinCallback callback){
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.dialog.dismiss();
	}
	
}
