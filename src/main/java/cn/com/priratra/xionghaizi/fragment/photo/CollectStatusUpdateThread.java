/*
 * Saves the post's isCollect column to the local database on a background thread, matching the row
 * by topic_id. Only that one column is written, and a database error is just printed.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.db.DbManager;

final class CollectStatusUpdateThread extends Thread {
	private final PostDetailFragment fragment;

	CollectStatusUpdateThread(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			DbManager.getInstance().getDbUtils().update(fragment.post,
					com.lidroid.xutils.db.sqlite.WhereBuilder.b("topic_id", "=", fragment.post.getTopic_id()), "isCollect");
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
	}
}
