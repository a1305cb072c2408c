/*
 * Keeps comments in two separate lists, a hot list and a new list, and CommentResponse carries it
 * as its payload. Either list is null until it is set.
 */
package cn.com.priratra.xionghaizi.entity;

import java.util.List;

public class CommentListResponse {
	private List<Comment> hotlist;
	private List<Comment> newlist;
	public List<Comment> getHotlist() {
		return hotlist;
	}
	public List<Comment> getNewlist() {
		return newlist;
	}
	public void setHotlist(List<Comment> hotlist) {
		this.hotlist = hotlist;
	}
	public void setNewlist(List<Comment> newlist) {
		this.newlist = newlist;
	}
	

}
