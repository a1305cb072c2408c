package cn.com.priratra.xionghaizi.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

final class ChatLogoutThread extends Thread {
	final MainActivity.ConnectionListener connection;

	ChatLogoutThread(MainActivity.ConnectionListener connection) {
		super();
		this.connection = connection;
	}

	@Override
	public final void run() {
		// Reconnected with groups and contacts already synced: the groups and conversations are
		// loaded again on this thread instead of the caller's.
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
	}

}
