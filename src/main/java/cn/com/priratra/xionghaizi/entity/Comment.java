/*
 * Models one comment on a topic as the client receives it: its ID, text, times, praise state and
 * counts, author, attached media and the nested replies under it. The counts arrive as strings and
 * the praise state as an int, so callers parse or compare them themselves. topicType separates
 * kinds of entry by a two-character code. Images form a list, while video and voice are single
 * objects even though their names end in "list".
 */
package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.entity.post.PostVideo;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.entity.post.RelayToRelay;

import java.util.List;

public class Comment extends BaseEntity {
	
	/**
	 * 评论实体 
	 */
	private static final long serialVersionUID = 1L;
	
	private long replay_id;
	private String content;// 评论内容
	private String createtime;// 评论时间
	/**
	 * Held as an int rather than a boolean, and no meaning for any value is defined here.
	 */
	private int isPraise;
	private String praiseCount;// 赞的人数
	private String replayCount;// 评论的总数
	/**
	 * Nested replies under this comment, one RelayToRelay each; it stays null until the setter is
	 * called.
	 */
	private List<RelayToRelay> replayTopicList;
	/**
	 * 作用于字段topicType的值去区分转发还是追评 topicType 00转发 ，01追评
	 */
	private String topicType;
	private PostUser user;
	/**
	 * Stored separately from createtime. Both are plain strings with no formatting or parsing
	 * here.
	 */
	private String showtime;
	private List<PostImage> imagelist;
	private PostVideo videolist;
	private PostVoice voicelist;
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public List<PostImage> getImagelist() {
		return imagelist;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public String getReplayCount() {
		return replayCount;
	}
	public List<RelayToRelay> getReplayTopicList() {
		return replayTopicList;
	}
	public long getReplay_id() {
		return replay_id;
	}
	public String getShowtime() {
		return showtime;
	}
	public String getTopicType() {
		return topicType;
	}
	public PostUser getUser() {
		return user;
	}
	public PostVideo getVideolist() {
		return videolist;
	}
	
	public PostVoice getVoicelist() {
		return voicelist;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setImagelist(List<PostImage> imagelist) {
		this.imagelist = imagelist;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setReplayCount(String replayCount) {
		this.replayCount = replayCount;
	}
	public void setReplayTopicList(List<RelayToRelay> replayTopicList) {
		this.replayTopicList = replayTopicList;
	}
	public void setReplay_id(long replay_id) {
		this.replay_id = replay_id;
	}
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
	public void setUser(PostUser user) {
		this.user = user;
	}
	public void setVideolist(PostVideo videolist) {
		this.videolist = videolist;
	}
	public void setVoicelist(PostVoice voicelist) {
		this.voicelist = voicelist;
	}
}
