/*
 * Search filter for schools: a province, optional city, name and type, and an int start and end
 * used for paging.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 学校搜索条件
 *
 */
public class SchoolRequest {
	
	private String city;  // 城市              
	/**
	 * Both int paging fields default to 0 when their setters are never called, and no setter
	 * rejects negative values.
	 */
	private int end;           // 每页的条数
	/**
	 * Marked as required, yet nothing here checks it; a null province is stored as is.
	 */
	private String province; // 省   必需
	private String schoolName; // 学校名字
	private String school_type;
	private int start;     // 开始的条数
	
	
	
	
	public String getCity() {
		return city;
	}
	public int getEnd() {
		return end;
	}
	public String getProvince() {
		return province;
	}
	public String getSchoolName() {
		return schoolName;
	}
	
	public String getSchool_type() {
		return school_type;
	}
	public int getStart() {
		return start;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setEnd(int end) {
		this.end = end;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}
	public void setStart(int start) {
		this.start = start;
	}
	
	
	

}
