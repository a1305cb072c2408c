/*
 * Describes one community label: an int ID, a name and an int type. The xUtils Table annotation
 * maps it to the communication_label table so that labels can be kept in a local database.
 * CommunityLabel splits lists of these into nursery and primary groups.
 */
package cn.com.priratra.xionghaizi.entity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "communication_label")
public class Label extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int label_id; // 标签ID
	private String label_name; // 标签名字
	private int labelType; // 标签类型 0幼儿园 1 小学

	public int getLabelType() {
		return labelType;
	}

	public int getLabel_id() {
		return label_id;
	}

	public String getLabel_name() {
		return label_name;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public void setLabel_id(int label_id) {
		this.label_id = label_id;
	}

	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}

}
