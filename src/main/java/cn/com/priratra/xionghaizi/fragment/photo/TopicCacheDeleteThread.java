package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.db.b.h;

final class TopicCacheDeleteThread extends Thread {
	private final PostDetailFragment fragment;

	TopicCacheDeleteThread(PostDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// A failure from the database call is printed and then ignored, so the thread ends
		// quietly.
		try {
			DbManager.getInstance().getDbUtils().b(Post.class, h
					.a("topic_id", "=", fragment.post.getTopic_id()));
		} catch (b_2 e) {
			e.printStackTrace();
		}
	}
}
