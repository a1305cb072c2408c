/*
 * A background thread that writes a praised post's praiseCount and isPraise columns to the local
 * database, matching the row by topic_id. Database errors are printed and not rethrown.
 */
package cn.com.priratra.xionghaizi.adapt;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

final class PraiseThread extends Thread {
	final Post post;
	final PostAdapter adapter;

	PraiseThread(PostAdapter talkAdapter, Post post) {
		this.adapter = talkAdapter;
		this.post = post;
	}

	@Override
	public final void run() {
		try {
			DbManager.getInstance().getDbUtils().update(post, 
					com.lidroid.xutils.db.sqlite.WhereBuilder.b("topic_id", "=", post.getTopic_id()),
					"praiseCount", "isPraise");
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
	}
}
