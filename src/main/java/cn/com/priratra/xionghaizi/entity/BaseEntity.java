package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * Base of the stored entities: id is the row's auto-increment primary key (column "id").
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
