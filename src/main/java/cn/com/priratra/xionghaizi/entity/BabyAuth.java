/*
 * Adds auth_id, an icon string and an integer isAuth to the findID and type fields inherited from
 * BaseChildEntity.
 */
package cn.com.priratra.xionghaizi.entity;

public class BabyAuth extends BaseChildEntity {
	private long auth_id;
	private String baby_icon;
	private int isAuth;

	public long getAuth_id() {
		return auth_id;
	}

	public String getBaby_icon() {
		return baby_icon;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setAuth_id(long auth_id) {
		this.auth_id = auth_id;
	}

	public void setBaby_icon(String baby_icon) {
		this.baby_icon = baby_icon;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

}
