/*
 * One answer of a poll under a topic, with its text, ids, creation and display times, a site code
 * and the total votes for that answer; VoteList groups these.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;

/**
 * 投票实体类
 *
 */
public class Vote implements Serializable{
	private long account_id;
	private String answer; // 回答内容
	private long answer_id; // 答案id        （问题ID）
	/**
	 * Both times are kept as strings and never parsed here; showtime is set separately from
	 * createtime.
	 */
	private String createtime;
	private String showtime;
	private long topic_id;
	/**
	 * A plain int with no range check.
	 */
	private int site;
	private long vote_id; // 回答的id
	/**
	 * Counts votes for this answer only. VoteList.votePersonCounts counts people, so under
	 * multiple choice the answer totals can add up to more; for example, 3 people each picking 2
	 * answers give 6 votes across answers but 3 people.
	 */
	private long voteCounts; // 该答案总票数
	public long getAccount_id() {
		return account_id;
	}
	public String getAnswer() {
		return answer;
	}
	public long getAnswer_id() {
		return answer_id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getShowtime() {
		return showtime;
	}
	public int getSite() {
		return site;
	}
	public long getTopic_id() {
		return topic_id;
	}
	public long getVoteCounts() {
		return voteCounts;
	}
	public long getVote_id() {
		return vote_id;
	}
	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setAnswer_id(long answer_id) {
		this.answer_id = answer_id;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	public void setSite(int site) {
		this.site = site;
	}
	public void setTopic_id(long topic_id) {
		this.topic_id = topic_id;
	}
	public void setVoteCounts(long voteCounts) {
		this.voteCounts = voteCounts;
	}
	public void setVote_id(long vote_id) {
		this.vote_id = vote_id;
	}
	

}
