package cn.com.priratra.xionghaizi.fragment;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

/**
 * Rows are matched on owner.type as read when run() executes, together with this post's draft flag
 * and topic id. Database errors are only logged.
 */
public final class DeletePostThread extends Thread {

    final PostListFragment owner;
    final Post post;

    public DeletePostThread(PostListFragment owner, Post post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public final void run() {
        super.run();

        try {

            DbManager.getInstance();

            DbManager.getDbUtils().b(Post.class, com.lidroid.xutils.db.b.h.a("type", "=", owner.type)
                    .b("isDrafts", "=", post.isDrafts())
                    .b("topic_id", "=", post.getTopic_id()));

        } catch (com.lidroid.xutils.c.b_2 e1) {
            e1.printStackTrace();
        }
    }

}
