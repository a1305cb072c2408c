/*
 * Carries the parameters of a comment query: the topic and the account as long IDs, a createtime
 * and a page count as strings, an int start offset and a query type. Every field is stored exactly
 * as set, with no parsing or validation. The string fields must therefore already be in the form
 * the receiver expects.
 */
package cn.com.priratra.xionghaizi.entity;

public class CommentRequest {
	private long topic_id;
	private long account_id;
	private String createtime;
	private String pagecount;
	private int start;
	private String query_type;
	public String getQuery_type() {
		return query_type;
	}
	public void setQuery_type(String query_type) {
		this.query_type = query_type;
	}
	public long getAccount_id() {
		return account_id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getPagecount() {
		return pagecount;
	}
	public int getStart() {
		return start;
	}
	public long getTopic_id() {
		return topic_id;
	}
	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public void setTopic_id(long topic_id) {
		this.topic_id = topic_id;
	}

	

}
