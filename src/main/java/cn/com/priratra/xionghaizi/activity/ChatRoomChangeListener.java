/*
 * Chat-room listener that closes the chat screen when its room is destroyed or when the current
 * user is kicked from it. It ignores members joining and exiting.
 */
package cn.com.priratra.xionghaizi.activity;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

final class ChatRoomChangeListener implements EMChatRoomChangeListener{
	final ChatActivity activity;
	
	ChatRoomChangeListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onChatRoomDestroyed(String arg0, String arg1) {
		// The first argument is compared with the activity's chatUserId, so events for other rooms
		// are ignored.
		if(arg0.equals(activity.chatUserId)){
			activity.finish();
		}
	}

	@Override
	public final void onMemberExited(String arg0, String arg1, String arg2) {}

	@Override
	public final void onMemberJoined(String arg0, String arg1) {}

	@Override
	public final void onMemberKicked(String arg0, String arg1, String arg2) {
		// The screen closes only when the kicked user equals the current chat user. The room is
		// left before finishing.
		if(arg0.equals(activity.chatUserId)&&EMChatManager.getInstance().getCurrentUser().equals(arg2)){
			EMChatManager.getInstance().leaveChatRoom(activity.chatUserId);
			activity.finish();
		}
	}
	
}
