/*
 * Deletes a post's cached rows on a worker thread; a database error is only printed, and then the
 * thread ends.
 */
package cn.com.priratra.xionghaizi.fragment;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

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

            // This deletes every row that shares the fragment's list type, this post's draft flag
            // and its topic id, so duplicate cached copies of one topic are removed together.
            DbManager.getDbUtils().delete(Post.class, WhereBuilder.b("type", "=", owner.type)
                    .and("isDrafts", "=", post.isDrafts())
                    .and("topic_id", "=", post.getTopic_id()));

        } catch (DbException e1) {
            e1.printStackTrace();
        }
    }

}
