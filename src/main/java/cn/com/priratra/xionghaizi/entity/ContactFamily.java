/*
 * Describes one family address-book member: a long account ID, an icon, a nickname and an alias
 * nickname. Both names are kept side by side, and nothing here picks one or falls back from one to
 * the other. ContactFamilyResponse returns a list of these.
 */
package cn.com.priratra.xionghaizi.entity;

/**
* @Description: 家庭通讯录
 */
public class ContactFamily {
	
	private String account_icon;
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
