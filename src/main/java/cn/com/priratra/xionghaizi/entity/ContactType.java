package cn.com.priratra.xionghaizi.entity;

import com.lidroid.xutils.db.annotation.Transient;

/**
 * A contact group (admins, teachers or one class) of a school. type is "schoolId_groupKey", or
 * "show" for a section header row; count is the number of contacts in the group.
 */
public class ContactType extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	private int count;
	private String school_id;
	/**
	 * Selection state of the group row in a checkable list; not stored.
	 */
	@Transient
	private boolean check;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
