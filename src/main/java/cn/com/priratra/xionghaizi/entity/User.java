/*
 * Registration record with many of the same fields as RegisterRequest, but every field here is a
 * String, the school is given as id strings rather than a School object, and region and class_id
 * are added. The accessors only read or write their fields, with no checks.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 注册信息
 *
 */
public class User extends BaseEntity{

	/**
	 * Fixed at 1, so adding fields without changing it keeps older serialized forms readable, with
	 * the new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A school id string, while RegisterRequest.choosable holds a whole School object.
	 */
	private String choosable; //(注册时需要的学校id)
	private String class_id;
	private String mobile;
	private String mobile_type;
	private String nick_name;
	private String password;
	private String push_id;
	private String region; // 注册时国家
	private String resource;
	/**
	 * Set independently of choosable, so nothing keeps the two school ids equal.
	 */
	private String school_id;
	private String school_type;
	private String system_os;
	/**
	 * Not restricted to the role codes listed in RegisterRequest; any string is stored.
	 */
	private String userType;
	public String getChoosable() {
		return choosable;
	}
	public String getClass_id() {
		return class_id;
	}
	public String getMobile() {
		return mobile;
	}
	public String getMobile_type() {
		return mobile_type;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getPassword() {
		return password;
	}
	public String getPush_id() {
		return push_id;
	}
	public String getRegion() {
		return region;
	}
	public String getResource() {
		return resource;
	}
	public String getSchool_id() {
		return school_id;
	}
	public String getSchool_type() {
		return school_type;
	}
	public String getSystem_os() {
		return system_os;
	}
	public String getUserType() {
		return userType;
	}
	public void setChoosable(String choosable) {
		this.choosable = choosable;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setMobile_type(String mobile_type) {
		this.mobile_type = mobile_type;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPush_id(String push_id) {
		this.push_id = push_id;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setResource(String resource) {
		this.resource = resource;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}
	public void setSystem_os(String system_os) {
		this.system_os = system_os;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	
	
	




	
	
	
}
