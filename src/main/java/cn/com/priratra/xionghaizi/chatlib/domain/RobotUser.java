/*
 * A subtype of EaseUser that adds no fields and only passes the username to the parent.
 */
package cn.com.priratra.xionghaizi.chatlib.domain;

public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username);
	}

}
