/*
 * Runnable that closes the chat screen with a toast when the destroyed group is the one it shows.
 */
package cn.com.priratra.xionghaizi.activity;

import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;

final class ChatGroupDestroyedRunnable implements Runnable {
	final ChatActivity.ChatGroupListener outer;
	final String groupId;
	String message;
		
	ChatGroupDestroyedRunnable(ChatActivity.ChatGroupListener outer, String groupId){
		this.outer = outer;
		this.groupId = groupId;
		// The toast text is resolved when the runnable is built, so run only compares ids and
		// shows it.
		message = outer.activity.getResources().getString(R.string.you_are_group);
	}

	@Override
	public final void run() {
		if (outer.activity.chatUserId.equals(groupId)) {
			Toast.makeText(outer.activity, message, Toast.LENGTH_SHORT).show();
			outer.activity.finish();
		}
	}
	
}
