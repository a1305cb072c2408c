/*
 * Runs on the UI thread after a chat room is joined. It closes the progress dialog, stores the
 * room in the activity, sets the title, then loads messages and sets up the adapter.
 */
package cn.com.priratra.xionghaizi.activity;

import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;

import com.easemob.chat.EMChatManager;

final class ChatRoomTitleRunnable implements Runnable {
	final ChatRoomJoinCallback callback;
	
	ChatRoomTitleRunnable(ChatRoomJoinCallback callback){
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.dialog.dismiss();
		callback.activity.chatRoom = EMChatManager.getInstance().getChatRoom(callback.activity.chatUserId);
		// When the room lookup returns null, the raw chatUserId is shown as the title instead of a
		// room name.
		if (callback.activity.chatRoom != null) {
			((TextView) callback.activity.findViewById(R.id.common_title)).setText(callback.activity.chatRoom.getName());
		}else {
			((TextView) callback.activity.findViewById(R.id.common_title)).setText(callback.activity.chatUserId);
		}
		
		// Messages are loaded before the adapter is set up, so the adapter is created with the
		// loaded history.
		callback.activity.loadMessages();
		callback.activity.setupAdapter();
	}
	
}
