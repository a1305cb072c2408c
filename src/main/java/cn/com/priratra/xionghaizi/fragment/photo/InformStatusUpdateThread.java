/*
 * Writes the post's informStr column in the background, matched by topic_id, reaching the post
 * through the animation listener's fragment. It updates that one column and only prints a
 * DbException.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.db.DbManager;

final class InformStatusUpdateThread extends Thread {
	private final InformAnimationListener listener;

	InformStatusUpdateThread(InformAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			DbManager.getInstance().getDbUtils().update(listener.fragment.post,
					com.lidroid.xutils.db.sqlite.WhereBuilder.b("topic_id", "=", listener.fragment.post.getTopic_id()), "informStr");
		} catch (com.lidroid.xutils.exception.DbException e) {
			e.printStackTrace();
		}
	}
}
