/*
 * Carries one login attempt: mobile number and password, a login type, WeChat and QQ IDs, a push
 * ID, system and handset details, and an avatar URL and nickname. Every field is a string, stored
 * as set with no checks. There are two constructors: an empty one for filling through setters, and
 * one that takes eight values at once.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 登录实体
 *
 */
public class LoginRequest extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mobile; // 手机号
	private String password; // 密码
	private String loginType; // 登录类型
	private String wx_id; // 微信id
	private String qq_id; // qq_id
	private String push_id; // 推送id
	private String system_os; // 系统版本
	private String mobile_type; // 手机型号
	private String avatar_url; // 头像
	private String nick_name;// 微信名或QQ名

	/**
	 * Leaves every field null. Because another constructor is declared, Java adds no default
	 * constructor, so code that creates the object by reflection needs this one.
	 */
	public LoginRequest() {
		
	}
	
	/**
	 * Sets eight of the ten fields. avatar_url and nick_name stay null until their setters are
	 * called, so callers that need them must set them afterwards.
	 */
	public LoginRequest(String mobile,String password,String loginType,String wx_id,
			String qq_id,String push_id,String system_os,String mobile_type){
		this.mobile=mobile;
		this.password=password;
		this.loginType=loginType;
		this.wx_id=wx_id;
		this.qq_id=qq_id;
		this.push_id=push_id;
		this.system_os=system_os;
		this.mobile_type=mobile_type;
	}
	
	public String getAvatar_url() {
		return avatar_url;
	}

	public String getLoginType() {
		return loginType;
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

	public String getQq_id() {
		return qq_id;
	}

	public String getSystem_os() {
		return system_os;
	}

	public String getWx_id() {
		return wx_id;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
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

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public void setSystem_os(String system_os) {
		this.system_os = system_os;
	}

	public void setWx_id(String wx_id) {
		this.wx_id = wx_id;
	}
}
