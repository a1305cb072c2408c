/*
 * Callback for the chat login started by the chat activity. On success it loads all groups and
 * conversations, notifies the activity and then updates the current user's nickname. On failure it
 * shows the error on the UI thread.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.MyApplication;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

final class ChatLoginCallback2 implements EMCallBack {
	final ChatActivity activity;
	
	ChatLoginCallback2(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onError(int code, String message) {
		// The toast is built inside a runnable run through runOnUiThread, because Android toasts
		// need the UI thread.
		activity.runOnUiThread(new ChatLoginErrorRunnable(this,message));
	}

	@Override
	public final void onProgress(int status, String statusMessage) {}

	@Override
	public final void onSuccess() {
		// If any of these three steps throws, the trace is printed and the method returns, so the
		// nickname update is skipped.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
			activity.onChatLoginSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		EMChatManager.getInstance().updateCurrentUserNick(MyApplication.getInstance().getAccount().getNick_name());
	}
}
