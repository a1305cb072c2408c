/*
 * Callback for a chat login started from the main screen. ChatHelper is told the login has
 * finished on both error and success.
 */
package cn.com.priratra.xionghaizi.activity;

import com.easemob.EMCallBack;

import cn.com.priratra.xionghaizi.chatlib.ChatHelper;

final class MainChatCallback implements EMCallBack {
	final MainActivity activity;

	MainChatCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int code, String message) {
		ChatHelper.getInstance().finishLogin();
	}

	@Override
	public final void onProgress(int progress, String status) {
	}

	@Override
	public final void onSuccess() {
		ChatHelper.getInstance().finishLogin();
		// If ChatHelper's loginPending flag is set once the login succeeds, the session is logged
		// out straight away.
		if (ChatHelper.getInstance().loginPending) {
			ChatHelper.getInstance().logout();
		}
	}
}
