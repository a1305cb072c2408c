/*
 * Models a reply aimed at another reply: who wrote it, with id, nickname and alias, and whom it
 * answers, with id, nickname and alias, plus the reply text and the id of the reply thread. Every
 * field, ids included, is a String, and the setters store values unchecked. The author side and
 * the target side use parallel fields, so a change to one side usually needs the same change on
 * the other.
 */
package cn.com.priratra.xionghaizi.entity.post;

public class RelayToRelay {

	/**
	 * A String, whereas Post keeps its topic_id as a long, so matching the two needs a conversion.
	 */
	private String  replaytopic_id;
	private String account_id;//用户ID
	private String  nick_name; //用户昵称
	private String  alias_nick_name;//用户别名
	private String  tonickname;//被回复人昵称
	private String alias_tonickname;//被回复人用户的别名
	private String  content;//回复内容
	/**
	 * Pairs with account_id; both are strings, so comparing them is a text comparison.
	 */
	private String  toaccount_id;//被回复人ID
	public String getAccount_id() {
		return account_id;
	}
	public String getAlias_nick_name() {
		return alias_nick_name;
	}
	public String getAlias_tonickname() {
		return alias_tonickname;
	}
	public String getContent() {
		return content;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getReplaytopic_id() {
		return replaytopic_id;
	}
	public String getToaccount_id() {
		return toaccount_id;
	}
	public String getTonickname() {
		return tonickname;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public void setAlias_nick_name(String alias_nick_name) {
		this.alias_nick_name = alias_nick_name;
	}
	public void setAlias_tonickname(String alias_tonickname) {
		this.alias_tonickname = alias_tonickname;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setReplaytopic_id(String replaytopic_id) {
		this.replaytopic_id = replaytopic_id;
	}
	public void setToaccount_id(String toaccount_id) {
		this.toaccount_id = toaccount_id;
	}
	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}
	
	

	
}
