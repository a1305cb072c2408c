/*
 * Plain holder of the applicant's account id, school id, name, mobile and email, filled through
 * setters; it has no getters, so its values are taken from the fields themselves when the object
 * is serialized.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * 园长认证请求, sent with the licence photos to /user/schoolat.
 */
public class LicenseAuthRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private long account_id;
	private String school_id;
	private String name;
	private String mobile;
	private String email;

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
