/*
 * Holds one member's string account ID, nickname and alias nickname. Unlike ContactFamily, the
 * account ID here is a string. It extends nothing, so it has none of BaseEntity's members.
 */
package cn.com.priratra.xionghaizi.entity;

public class HomeBookReadMember {
	
	private String account_id;
	private String alias_nick_name;
	private String nick_name;
	public String getAccount_id() {
		return account_id;
	}
	public String getAlias_nick_name() {
		return alias_nick_name;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public void setAlias_nick_name(String alias_nick_name) {
		this.alias_nick_name = alias_nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	

}
