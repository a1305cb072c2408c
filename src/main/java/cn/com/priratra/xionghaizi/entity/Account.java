/*
 * Holds one account's profile: ids, names, contact and social ids, and two integer fields whose
 * names suggest WX and QQ. Getters and setters copy values through with no checks, so any String
 * may be null. The class is mapped by the xUtils database layer to the table named in @Table.
 * createtime is kept as a String, exactly as set.
 */
package cn.com.priratra.xionghaizi.entity;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * Names the database table that xUtils uses to store this entity.
 */
@Table(name = "qzx_account")
public class Account extends BaseEntity {
	
    private static final long serialVersionUID = 1L;
	private String account_icon;
	private long account_id;
	private String baby_name;
	private int baby_sex;
	private String createtime;
    @Transient
	private BabyAuth babyauth;
	private String mobile;
	private String nick_name;
	private String qq_id;
    @Transient
	private School userSchool;
	private String wx_id;
	private String user_type;
	private String groupid;
	/**
	 * Plain ints; nothing here limits them to particular values.
	 */
	private int isBuildWX;
	private int isBuildQQ;
	
	
	public String getAccount_icon() {
		return account_icon;
	}
	public long getAccount_id() {
		return account_id;
	}
	public String getBaby_name() {
		return baby_name;
	}
	public int getBaby_sex() {
		return baby_sex;
	}
	public String getCreatetime() {
		return createtime;
	}
	public BabyAuth getBabyauth() {
		return babyauth;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getQq_id() {
		return qq_id;
	}
	public School getUserSchool() {
		return userSchool;
	}
	public String getWx_id() {
		return wx_id;
	}
	public void setAccount_icon(String account_icon) {
		this.account_icon = account_icon;
	}
	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}
	public void setBaby_sex(int baby_sex) {
		this.baby_sex = baby_sex;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setBabyauth(BabyAuth babyauth) {
		this.babyauth = babyauth;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}
	public void setUserSchool(School userSchool) {
		this.userSchool = userSchool;
	}
	public void setWx_id(String wx_id) {
		this.wx_id = wx_id;
	}
	public String getUser_type() {
		return user_type;
	}
	public String getGroupid() {
		return groupid;
	}
	public int getIsBuildWX() {
		return isBuildWX;
	}
	public int getIsBuildQQ() {
		return isBuildQQ;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setIsBuildWX(int isBuildWX) {
		this.isBuildWX = isBuildWX;
	}
	public void setIsBuildQQ(int isBuildQQ) {
		this.isBuildQQ = isBuildQQ;
	}
	
}
