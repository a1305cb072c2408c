/*
 * Background thread that writes a post's reply count, praise state, praise count, inform text and
 * vote text back to the database. It updates only those columns, in rows whose topic_id matches
 * the post; a DbException is printed and ignored.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

final class PostDetailLoadThread extends Thread {
	final PostDetailActivity activity;
	final Post post;
	PostDetailLoadThread(PostDetailActivity activity, Post post){
		this.activity = activity;
		this.post = post;
	}
	@Override
	public final void run() {
		try {
			DbManager.getInstance();
			DbManager.getDbUtils().update(post, com.lidroid.xutils.db.sqlite.WhereBuilder.b("topic_id", "=", post.getTopic_id()), "replayCount","isPraise","praiseCount","informStr","voteStr");
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
	}
}
