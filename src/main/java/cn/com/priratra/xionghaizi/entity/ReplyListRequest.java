/*
 * Query parameters for fetching a paged list: the viewer's account and role, city, school and
 * class scope, a label filter, a creation time and the paging values start and pagecount. Each
 * field is a plain get/set pair with no checks.
 */
package cn.com.priratra.xionghaizi.entity;

public class ReplyListRequest {
	private long account_id;
	private String city;
	private String class_id;
	/**
	 * Kept as a string, so its format is left entirely to the caller.
	 */
	private String createtime;
	/**
	 * Set independently of class_id, so the two can hold different classes.
	 */
	private String current_class_id;
	private String enter;
	/**
	 * A String here, whereas PostRequest keeps label_id as an int, so copying between them needs a
	 * conversion.
	 */
	private String label_id;  // 话题类型
	/**
	 * An int, while start is a String, so the page size is passed as a number and the starting
	 * point as text.
	 */
	private int pagecount; // 每页显示数目
	private String school_id;
	private String start;
	private String topic_zone;
	/**
	 * Spelled user_type here, while RegisterRequest and User use userType.
	 */
	private String user_type;
	/**
	 * Stays 0 if setAccount_id is never called.
	 */
	public long getAccount_id() {
		return account_id;
	}
	public String getCity() {
		return city;
	}
	public String getClass_id() {
		return class_id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCurrent_class_id() {
		return current_class_id;
	}
	public String getEnter() {
		return enter;
	}
	public String getLabel_id() {
		return label_id;
	}
	public int getPagecount() {
		return pagecount;
	}
	public String getSchool_id() {
		return school_id;
	}
	public String getStart() {
		return start;
	}
	public String getTopic_zone() {
		return topic_zone;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCurrent_class_id(String current_class_id) {
		this.current_class_id = current_class_id;
	}
	public void setEnter(String enter) {
		this.enter = enter;
	}
	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setTopic_zone(String topic_zone) {
		this.topic_zone = topic_zone;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

}
