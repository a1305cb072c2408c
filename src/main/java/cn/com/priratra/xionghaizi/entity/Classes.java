/*
 * Holds one class record: a numeric class ID, plus a group ID, a school ID and a name as strings,
 * all reached through plain accessors. Its toString gives only the name, so the object can be
 * shown directly as a label.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 班级实体
 *
 */
public class Classes extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private long class_id; // 班级ID
	private String class_name; // 班级名称
	private String group_id; // 分组ID
	private String school_id; // 学校ID

	public long getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setClass_id(long class_id) {
		this.class_id = class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	/**
	 * Returns just the class name, so any view that renders the object through toString shows the
	 * name and nothing else.
	 */
	@Override
	public String toString() {
		return class_name;
	}
}
