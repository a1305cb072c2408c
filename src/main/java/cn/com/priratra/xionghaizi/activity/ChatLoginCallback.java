/*
 * Runs after a chat login from the main screen succeeds. It clears the account-conflict flag,
 * loads groups and conversations, sets the account's nickname as the chat nick, then registers the
 * activity's connection listener; errors and progress are ignored.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.MyApplication;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

final class ChatLoginCallback implements EMCallBack {
	final MainActivity activity;

	ChatLoginCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int arg0, String arg1) {
	}

	@Override
	public final void onProgress(int arg0, String arg1) {
	}

	@Override
	public final void onSuccess() {
		activity.accountConflict = false;
		// A failure while loading is only printed, so the nickname update and the listener
		// registration still run.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
		}
		EMChatManager.getInstance().updateCurrentUserNick(
				MyApplication.getInstance().getAccount().getNick_name());
		activity.registerConnectionListener();
	}
}
