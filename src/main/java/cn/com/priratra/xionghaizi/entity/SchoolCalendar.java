/*
 * Read-only calendar event with a title and start and end date strings, which are returned as
 * received and never parsed here.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * 校历事件; starttime and endtime come as "yyyy-MM-dd".
 */
public class SchoolCalendar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String starttime;
	private String endtime;
	private String title;

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getTitle() {
		return title;
	}
}
