/*
 * A chat contact that also carries a label, an avatar and an index letter. Two users are equal
 * exactly when their usernames are equal, and the display text is the nick with the username as
 * fallback.
 */
package cn.com.priratra.xionghaizi.chatlib.domain;

import com.easemob.chat.EMContact;

public class EaseUser extends EMContact {

	protected String label;
	protected String avatar;
	protected String initialLetter;

	public EaseUser(String username) {
		this.username = username;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getAvatar() {
		return this.avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * The letter the user is listed under: the first pinyin letter of the name, or "#".
	 */
	public final String getInitialLetter() {
		return this.initialLetter;
	}

	public final void setInitialLetter(String initialLetter) {
		this.initialLetter = initialLetter;
	}

	@Override
	public boolean equals(Object o) {
		// Only the username is compared, so two objects with different nicks or avatars but the
		// same username count as one user in sets and maps.
		return o != null && o instanceof EaseUser ? this.getUsername()
				.equals(((EaseUser) o).getUsername()) : false;
	}

	@Override
	public int hashCode() {
		// Derived only from the username, so it stays consistent with equals.
		return this.getUsername().hashCode() * 17;
	}

	@Override
	public String toString() {
		// Falls back to the username while no nick has been set.
		return this.nick == null ? this.username : this.nick;
	}

}
