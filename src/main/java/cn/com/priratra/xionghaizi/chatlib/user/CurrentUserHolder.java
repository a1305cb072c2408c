/*
 * Caches the logged-in chat user, built lazily from the chat manager's current username plus the
 * nick and avatar stored in preferences. Both methods lock the holder, so a rebuild cannot
 * interleave with clear.
 */
package cn.com.priratra.xionghaizi.chatlib.user;

import android.content.Context;

import cn.com.priratra.xionghaizi.chatlib.domain.EaseUser;
import cn.com.priratra.xionghaizi.chatlib.settings.UserPrefs;

import com.easemob.chat.EMChatManager;

public final class CurrentUserHolder {
	private boolean ready;
	private boolean loaded;
	private EaseUser currentUser;
	protected Context context;

	public CurrentUserHolder() {
		this.context = null;
		this.loaded = false;
		this.ready = false;
	}

	/**
	 * Drops the cached user and the stored preferences, so the next getCurrentUser call rebuilds
	 * from the login alone.
	 */
	public final synchronized void clear() {
		this.ready = false;
		this.currentUser = null;
		UserPrefs.getInstance();
		UserPrefs.clearCurrentUser();
		return;
	}

	/**
	 * Builds the current user from the chat login and the stored preferences on first use.
	 */
	public final synchronized EaseUser getCurrentUser() {
		// Built once; later calls return the same object until clear resets it.
		if (this.currentUser == null) {
			String username = EMChatManager.getInstance().getCurrentUser();
			this.currentUser = new EaseUser(username);
			UserPrefs.getInstance();
			String nick = UserPrefs.getCurrentUserNick();
			// With no stored nick, the username doubles as the nick.
			this.currentUser.setNick(nick == null ? username : nick);
			EaseUser user = this.currentUser;
			UserPrefs.getInstance();
			user.setAvatar(UserPrefs.getCurrentUserAvatar());
		}

		return this.currentUser;
	}
}
