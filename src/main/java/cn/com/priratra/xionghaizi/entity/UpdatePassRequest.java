/*
 * Write-only holder for a password change keyed by mobile number; both fields are set through
 * setters and have no getters.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * 修改密码请求
 */
public class UpdatePassRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mobile;
	private String password;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
