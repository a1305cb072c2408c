/*
 * Background thread that deletes from the xUtils database every cached Post row whose topic_id
 * equals the shown post's id. A DbException is printed and otherwise ignored.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

final class TopicCacheDeleteThread extends Thread {
	private final PostDetailFragment fragment;

	TopicCacheDeleteThread(PostDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			DbManager.getInstance().getDbUtils().delete(Post.class, WhereBuilder
					.b("topic_id", "=", fragment.post.getTopic_id()));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
