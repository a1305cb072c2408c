package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One day cell of the month calendar grid.
 */
public class SchoolDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date date;

	public SchoolDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
}
