/*
 * Holds one DIY course entry: its ID, name and icon, all as strings, with nothing beyond
 * accessors. DiyClassesResponse returns a list of these entries.
 */
package cn.com.priratra.xionghaizi.entity;

public class DiyClasses extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String course_icon;
	private String course_id;
	private String course_name;
	public String getCourse_icon() {
		return course_icon;
	}
	public String getCourse_id() {
		return course_id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_icon(String course_icon) {
		this.course_icon = course_icon;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	
	

}
