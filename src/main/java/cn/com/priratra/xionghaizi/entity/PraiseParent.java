/*
 * Praise list payload returned through PraiseListResponse: the praising accounts, a total count
 * and an ispraise flag.
 */
package cn.com.priratra.xionghaizi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 赞列表
 *
 */
public class PraiseParent implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ispraise;
	private List<Praise> praiseList;
	/**
	 * Set independently of praiseList; nothing ties it to praiseList.size().
	 */
	private int praiseCount;
	public int getIspraise() {
		return ispraise;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public List<Praise> getPraiseList() {
		return praiseList;
	}
	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public void setPraiseList(List<Praise> praiseList) {
		this.praiseList = praiseList;
	}

	
}
