/*
 * Holds one phone contact row that the xUtils database layer stores in the _qzy_contacts table:
 * the account's icon, id, names, role type and source type. The isCheck flag is marked @Transient,
 * so it is never a column and lives only in memory.
 */
package cn.com.priratra.xionghaizi.entity;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 手机联系人
 *
 */
@Table(name = "_qzy_contacts")
public class PhoneAddr extends BaseEntity{
	private String account_icon; // 学生/老师，家长图标
	/**
	 * Stored as a long, while Praise keeps its account id as an int, so copying between the two
	 * needs a cast.
	 */
	private long account_id; // 登录用户id
	private String alias_nick_name; // 手机联系人姓名
	private String nick_name; // 别名
	private String type; // teacher，parent,student
	private int user_from_type; //（通知提醒）1（系统）2（老师）3（学生）4（家长）5（教育部门）6（人事）7（政府）8（事业单位）9（中心）10（其他）
	/**
	 * Not written to the table, so every contact read back from the database starts with false and
	 * any checked state must be set again.
	 */
	@Transient
	private boolean isCheck;

	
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
	public String getType() {
		return type;
	}
	public int getUser_from_type() {
		return user_from_type;
	}
	public boolean isCheck() {
		return isCheck;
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
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_from_type(int user_from_type) {
		this.user_from_type = user_from_type;
	}

}
