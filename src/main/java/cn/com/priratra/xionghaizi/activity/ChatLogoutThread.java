package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.chatlib.ChatHelper;

final class ChatLogoutThread extends Thread {
	final MainActivity.ConnectionListener connection;

	ChatLogoutThread(MainActivity.ConnectionListener connection) {
		super();
		this.connection = connection;
	}

	@Override
	public final void run() {
		// Logs out of chat on this thread instead of the caller's.
		ChatHelper.getInstance().logout();
	}

}
