/*
 * Holds one DIY item: its ID, name, icon and an hour value, all as unparsed strings.
 * DiyCourseResponse returns a list of these.
 */
package cn.com.priratra.xionghaizi.entity;

public class DiyCourse  extends BaseEntity{
	
	private static final long serialVersionUID = 1L;
	private String diy_icon;
	private String diy_id;
	private String diy_name;
	/**
	 * Kept as a string, so any arithmetic on it needs parsing by the caller.
	 */
	private String hour;
	public String getDiy_icon() {
		return diy_icon;
	}
	public String getDiy_id() {
		return diy_id;
	}
	public String getDiy_name() {
		return diy_name;
	}
	public String getHour() {
		return hour;
	}
	public void setDiy_icon(String diy_icon) {
		this.diy_icon = diy_icon;
	}
	public void setDiy_id(String diy_id) {
		this.diy_id = diy_id;
	}
	public void setDiy_name(String diy_name) {
		this.diy_name = diy_name;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}

	
	
	

}
