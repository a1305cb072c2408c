/*
 * Holds a discussion entry's ID and display name, both strings, with plain accessors. The fixed
 * serialVersionUID keeps serialized instances matching across builds.
 */
package cn.com.priratra.xionghaizi.entity;

/**
* @Description: 讨论实体
 */
public class CommentChild extends BaseEntity{
	
	private static final long serialVersionUID = 1L;
	private String comment_child_name;
	private String comment_child_id;
	public String getComment_child_id() {
		return comment_child_id;
	}
	public String getComment_child_name() {
		return comment_child_name;
	}
	public void setComment_child_id(String comment_child_id) {
		this.comment_child_id = comment_child_id;
	}
	public void setComment_child_name(String comment_child_name) {
		this.comment_child_name = comment_child_name;
	}
	
	
}
