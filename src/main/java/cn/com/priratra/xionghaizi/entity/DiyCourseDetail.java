/*
 * Holds the detail fields of one course: name, icon, image, video and descriptive text, all as
 * strings with plain accessors. It has no course ID field, so the caller keeps track of which
 * course a detail belongs to. DiyCourseDetailResponse carries a single instance.
 */
package cn.com.priratra.xionghaizi.entity;

public class DiyCourseDetail extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	private String course_icon;
	private String course_name;
	private String course_image;
	private String course_video;
	private String course_depict;
	public String getCourse_depict() {
		return course_depict;
	}
	public String getCourse_icon() {
		return course_icon;
	}
	public String getCourse_image() {
		return course_image;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getCourse_video() {
		return course_video;
	}
	public void setCourse_depict(String course_depict) {
		this.course_depict = course_depict;
	}
	public void setCourse_icon(String course_icon) {
		this.course_icon = course_icon;
	}
	public void setCourse_image(String course_image) {
		this.course_image = course_image;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public void setCourse_video(String course_video) {
		this.course_video = course_video;
	}

	

}
