/*
 * Carries the String fields of one binding request with plain getters and setters. Values are
 * stored and returned unchanged, with no validation, so any of them may be null.
 */
package cn.com.priratra.xionghaizi.entity;

public class BindingRequest {
	private String mobile;
	private String password;
	private String qq_id;
	private String wx_id;
	/**
	 * buildType is a free String, so any value is accepted here.
	 */
	private String buildType;
	private String avatar_url;
	public String getMobile() {
		return mobile;
	}
	public String getPassword() {
		return password;
	}
	public String getQq_id() {
		return qq_id;
	}
	public String getWx_id() {
		return wx_id;
	}
	public String getBuildType() {
		return buildType;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}
	public void setWx_id(String wx_id) {
		this.wx_id = wx_id;
	}
	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	
}
