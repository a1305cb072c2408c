/*
 * Topic detail payload carried by PostDetailResponse: the topic entries, a list of replies and a
 * separate total reply count.
 */
package cn.com.priratra.xionghaizi.entity;

import cn.com.priratra.xionghaizi.entity.post.Post;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回帖子，标题，回复列表， 回复总数
 *
 */
public class PostDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private ArrayList<Comment> listReplay; // 回复列表
	private ArrayList<Post> listTitle;   //标题
	/**
	 * Set independently of listReplay, so nothing ties it to listReplay.size(); read this field
	 * when the total is needed.
	 */
	private int replayCount; // 回复总数
	
	public ArrayList<Comment> getListReplay() {
		return listReplay;
	}
	
	public ArrayList<Post> getListTitle() {
		return listTitle;
	}

	public int getReplayCount() {
		return replayCount;
	}

	public void setListReplay(ArrayList<Comment> listReplay) {
		this.listReplay = listReplay;
	}

	public void setListTitle(ArrayList<Post> listTitle) {
		this.listTitle = listTitle;
	}

	public void setReplayCount(int replayCount) {
		this.replayCount = replayCount;
	}
	
	

}
