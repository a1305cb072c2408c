/*
 * Pairs an account ID with a topic ID, both as strings, to name the topic an account collects. It
 * adds nothing beyond accessors.
 */
package cn.com.priratra.xionghaizi.entity;

/**
 * 收藏实体
 *
 */
public class CollectRequest extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String account_id; // 账号ID
	private String topic_id; // 帖子ID

	public String getAccount_id() {
		return account_id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	

}
