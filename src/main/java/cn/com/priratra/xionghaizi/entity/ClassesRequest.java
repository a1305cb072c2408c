/*
 * Carries the parameters of a class query: a school ID and an int start and end position, each
 * stored as given, with no range check between them.
 */
package cn.com.priratra.xionghaizi.entity;

public class ClassesRequest {
	
	private int start;
	
	private int end;
	
	private String schoolId;

	public int getEnd() {
		return end;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public int getStart() {
		return start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public void setStart(int start) {
		this.start = start;
	}

}
