/*
 * Splits community labels into two lists, nursery and primary. It implements Serializable directly
 * rather than through BaseEntity, and the setters keep the given list references.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.List;

public class CommunityLabel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Label> nursery;
	private List<Label> primary;

	public List<Label> getNursery() {
		return nursery;
	}

	public List<Label> getPrimary() {
		return primary;
	}

	public void setNursery(List<Label> nursery) {
		this.nursery = nursery;
	}

	public void setPrimary(List<Label> primary) {
		this.primary = primary;
	}

	
}
