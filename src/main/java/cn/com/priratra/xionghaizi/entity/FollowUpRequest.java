/*
 * Carries a follow-up on a topic: the topic ID as a string, the account ID as a long, the text, a
 * file type code and a voice duration. The topic ID is a string here, while CommentRequest holds
 * it as a long.
 */
package cn.com.priratra.xionghaizi.entity;

public class FollowUpRequest {
	
	private String topic_id;
	private long account_id;
	private String content;// 评论的内容
	private String fileType;// 0：不含有文件，1：含有语音，2：含有视频，3：含有图片
	/**
	 * Stored as a string with no unit or parsing here; by the fileType codes it applies when a
	 * voice file is attached.
	 */
	private String fileTime;// 语音文件的时长
	public long getAccount_id() {
		return account_id;
	}
	public String getContent() {
		return content;
	}

	public String getFileTime() {
		return fileTime;
	}
	public String getFileType() {
		return fileType;
	}
	public String getTopic_id() {
		return topic_id;
	}
	

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	

	

	
	
	

}
