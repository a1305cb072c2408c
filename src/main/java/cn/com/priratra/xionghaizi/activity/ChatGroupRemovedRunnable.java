/*
 * Runnable that closes the chat screen with a toast when the group the user was removed from is
 * the one it shows.
 */
package cn.com.priratra.xionghaizi.activity;

import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;

final class ChatGroupRemovedRunnable implements Runnable {
	final ChatActivity.ChatGroupListener outer;
	final String groupId;
	String message; 
		
	ChatGroupRemovedRunnable(ChatActivity.ChatGroupListener outer, String groupId){
		this.outer = outer;
		this.groupId = groupId;
		// The toast text is resolved when the runnable is built, so run only compares ids and
		// shows it.
		message = outer.activity.getResources().getString(R.string.the_current_group);
	}

	@Override
	public final void run() {
		if (outer.activity.chatUserId.equals(groupId)) {
			Toast.makeText(outer.activity, message, Toast.LENGTH_SHORT).show();
			outer.activity.finish();
		}
	}
	
}
