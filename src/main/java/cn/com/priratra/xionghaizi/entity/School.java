/*
 * School and class membership of an account, with ids, names, logo, region, review status, a
 * stored password and a video account. clone is made public, so other code can copy a record
 * before changing it.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 默认登录学校的信息
 *
 */
public class School extends BaseChildEntity implements Cloneable{
	private static final long serialVersionUID = 1L;
	
	private String account_pass; // 用户密码
	private String city;
	private String class_id;
	private String class_name; // 班级
	private String region;
	/**
	 * A String id, matching the String school_id in PostRequest and ReplyListRequest.
	 */
	private String school_id; // 学校id
	private String school_logo; // 学校logo
	private String school_name; // 学校名字
	/**
	 * The same kind of value is sent as a filter through SchoolRequest.school_type.
	 */
	private String school_type; 
	/**
	 * The field and its accessors are spelled stauts; an unset value defaults to 0, which by the
	 * listed codes reads as approved.
	 */
	private int stauts;   // 0：通过 1：审核中 2：审核不通过 3：关注
	private String video_account;     // 视频的账号


	/**
	 * Widens clone to public and returns what super.clone() gives; the caller casts the result
	 * back to School and must still handle CloneNotSupportedException, because the throws clause
	 * stays.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public String getAccount_pass() {
		return account_pass;
	}
	public String getCity() {
		return city;
	}
	public String getClass_id() {
		return class_id;
	}
	public String getClass_name() {
		return class_name;
	}
	
	public String getRegion() {
		return region;
	}
	public String getSchool_id() {
		return school_id;
	}
	public String getSchool_logo() {
		return school_logo;
	}
	public String getSchool_name() {
		return school_name;
	}
	public String getSchool_type() {
		return school_type;
	}
	public int getStauts() {
		return stauts;
	}
	public String getVideo_account() {
		return video_account;
	}
	public void setAccount_pass(String account_pass) {
		this.account_pass = account_pass;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public void setSchool_logo(String school_logo) {
		this.school_logo = school_logo;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}
	public void setStauts(int stauts) {
		this.stauts = stauts;
	}
	public void setVideo_account(String video_account) {
		this.video_account = video_account;
	}
	
	
	
	
	
	
	

}
