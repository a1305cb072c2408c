/*
 * Collects registration data before sign-up: credentials, mobile and device details, optional
 * WeChat and QQ ids, a push token, a role, a previously chosen School, a GPS province and city,
 * and an avatar URL. Every accessor only reads or writes its field, with no checks. isGPS starts
 * false and changes only through setGPS.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * 注册信息
 *
 */
public class RegisterRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private String wx_id;
	private String qq_id;	
	private String push_id;  // 推送的token
	private String resource; 
	private String system_os; 
	/**
	 * Set independently of mobile below, so the two can differ.
	 */
	private String nick_name; // 账号(手机号)
	private String mobile;  //手机号
	private String password;
	private String mobile_type; // 手机类型 (安卓:andriod  苹果:ios)
	/**
	 * Nothing here restricts the value to the listed codes; any string is stored.
	 */
	private String userType; // s_student(学生)，s_teacher(老师)    s_parent家长 r_cityWater市委  r_headWater小水印
	/**
	 * A whole School object, while User.choosable is a school id String, so when filling a User
	 * from this request, pass the School's id rather than the object.
	 */
	private School choosable; // 上次已注册
	
	private String gpsProvince; // gps的省
	private String gpsCity; // gps的市
	
	private String  avatar_url;  // 用户头像
	/**
	 * The explicit false matches the Java default; the accessors are isGPS and setGPS.
	 */
	private boolean isGPS = false;
	
	
	
	

	public String getAvatar_url() {
		return avatar_url;
	}



	public School getChoosable() {
		return choosable;
	}



	public String getGpsCity() {
		return gpsCity;
	}



	public String getGpsProvince() {
		return gpsProvince;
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



	public String getResource() {
		return resource;
	}



	public String getSystem_os() {
		return system_os;
	}



	/**
	 * s_student(学生)，s_teacher(老师)
	 */
	public String getUserType() {
		// Returns whatever string was set, including the s_parent, r_cityWater and r_headWater
		// codes listed on the field, not only the two named above.
		return userType;
	}



	public String getWx_id() {
		return wx_id;
	}



	public boolean isGPS() {
		return isGPS;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}


	public void setChoosable(School choosable) {
		this.choosable = choosable;
	}

	public void setGPS(boolean isGPS) {
		this.isGPS = isGPS;
	}

	public void setGpsCity(String gpsCity) {
		this.gpsCity = gpsCity;
	}

	public void setGpsProvince(String gpsProvince) {
		this.gpsProvince = gpsProvince;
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



	public void setResource(String resource) {
		this.resource = resource;
	}



	public void setSystem_os(String system_os) {
		this.system_os = system_os;
	}



	public void setUserType(String userType) {
		this.userType = userType;
	}



	public void setWx_id(String wx_id) {
		this.wx_id = wx_id;
	}
	
	
	
	
	
}
