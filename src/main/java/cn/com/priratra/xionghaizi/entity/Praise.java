/*
 * One entry of a praise list, giving the praising account's id, name and icon; PraiseParent holds
 * a list of these.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * 赞列表
 *
 */
public class Praise implements Serializable{

	private static final long serialVersionUID = 1L;
	private String account_icon;  // 图标
	/**
	 * An int, unlike the long account ids in Vote and PostRequest, so converting between them
	 * needs a cast.
	 */
	private int account_id;       // 赞者id
	private String nick_name;
	public String getAccount_icon() {
		return account_icon;
	}
	public int getAccount_id() {
		return account_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setAccount_icon(String account_icon) {
		this.account_icon = account_icon;
	}
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	
	

}
