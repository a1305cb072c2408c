/*
 * Poll result for a topic: the answers with their counts, the number of people who voted, whether
 * the current account has voted and whether several answers may be picked.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 投票  列表
 *
 */
public class VoteList implements Serializable{
	
	private List<Vote> list; // 列表
	private long votePersonCounts; // 总人数
	/**
	 * Defaults to 0 when unset, so a freshly built list reads as not voted.
	 */
	private int isVote;     // 0:没投票，已投票
	/**
	 * Uses the same 0/1 coding as PostRequest.selection.
	 */
	private int selection;  // 0:单选，1：多选
	public int getIsVote() {
		return isVote;
	}
	public List<Vote> getList() {
		return list;
	}
	public int getSelection() {
		return selection;
	}
	public long getVotePersonCounts() {
		return votePersonCounts;
	}
	public void setIsVote(int isVote) {
		this.isVote = isVote;
	}
	public void setList(List<Vote> list) {
		this.list = list;
	}
	public void setSelection(int selection) {
		this.selection = selection;
	}
	public void setVotePersonCounts(long votePersonCounts) {
		this.votePersonCounts = votePersonCounts;
	}
	

}
