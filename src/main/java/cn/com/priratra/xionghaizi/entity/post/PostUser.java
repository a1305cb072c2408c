/*
 * Holds a post author's account id, nickname, alias and icon for display on a post, as a
 * BaseChildEntity. Unlike PostImage and PostVideo, it carries no @Table annotation. Post holds it
 * in a public transient field.
 */
package cn.com.priratra.xionghaizi.entity.post;

import cn.com.priratra.xionghaizi.entity.BaseChildEntity;

public class PostUser extends BaseChildEntity {

	private static final long serialVersionUID = 1L;
	
	private String account_icon;
	
	/**
	 * A long, while RelayToRelay keeps account ids as strings.
	 */
	private long account_id;
	private String alias_nick_name;
	private String nick_name;
	public String getAccount_icon() {
		return account_icon;
	}
	public long getAccount_id() {
		return account_id;
	}
	public String getAlias_nick_name() {
		return alias_nick_name;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setAccount_icon(String account_icon) {
		this.account_icon = account_icon;
	}
	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setAlias_nick_name(String alias_nick_name) {
		this.alias_nick_name = alias_nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	
	
}
