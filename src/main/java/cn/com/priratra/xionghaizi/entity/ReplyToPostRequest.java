/*
 * Body of a reply: it names the replier, the text and the topic, plus the id of a comment and the
 * id of that comment's author when the reply answers another comment.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 回复信息
 *
 */
public class ReplyToPostRequest {  // 回复post
	
	/**
	 * Every id here is a String, whereas PostRequest keeps account_id as a long.
	 */
	private String account_id; // 回复人id
	private String content; // 回复内容
	/**
	 * Stays null unless set, and is needed only when the reply targets another comment.
	 */
	private String replay_id;  // 回复他人评论的（评论id）
	private String to_accountId; // 被回复人id
	private String topic_id;  // 话题id
	public String getAccount_id() {
		return account_id;
	}
	public String getContent() {
		return content;
	}
	public String getReplay_id() {
		return replay_id;
	}
	public String getTo_accountId() {
		return to_accountId;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setReplay_id(String replay_id) {
		this.replay_id = replay_id;
	}
	public void setTo_accountId(String to_accountId) {
		this.to_accountId = to_accountId;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	
	
	
	

}
