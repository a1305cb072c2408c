/*
 * Holds one school-contact record as a plain bean that the xUtils table annotation maps to the
 * school_contact table, on top of whatever BaseEntity supplies. Each field has a getter and setter
 * that store and return values unchanged, with no checks or conversion.
 */
package cn.com.priratra.xionghaizi.entity.schoolcontact;

import cn.com.priratra.xionghaizi.entity.BaseEntity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 家园联系
 */
@SuppressWarnings("serial")
@Table(name = "school_contact")
public class HomeBook extends BaseEntity {
	/**
	 * The only numeric id here; class_id and school_id are kept as strings, so callers must not
	 * mix the types when matching records.
	 */
	private long auth_id;
	private String baby_icon;
	private String baby_name;
	private String class_id;
	/**
	 * Kept as an int rather than a boolean, and the accessors pass any value through, so callers
	 * decide which numbers mean new.
	 */
	private int isnew;
	private String school_id;
	private String showtime;
	
	
	public long getAuth_id() {
		return auth_id;
	}
	public String getBaby_icon() {
		return baby_icon;
	}
	public String getBaby_name() {
		return baby_name;
	}
	public String getClass_id() {
		return class_id;
	}
	public int getIsnew() {
		return isnew;
	}
	public String getSchool_id() {
		return school_id;
	}
	public String getShowtime() {
		return showtime;
	}	
	public void setAuth_id(long auth_id) {
		this.auth_id = auth_id;
	}
	public void setBaby_icon(String baby_icon) {
		this.baby_icon = baby_icon;
	}
	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

}
