/*
 * Writes a fetched page of posts to the local database on a worker thread, first clearing this
 * list's cached rows when asked.
 */
package cn.com.priratra.xionghaizi.fragment;

import cn.com.priratra.xionghaizi.db.DbManager;

import java.util.List;

final class SavePostsThread extends Thread {

    final PostListFragment owner;
    final boolean clearFirst;
    final List posts;

    SavePostsThread(PostListFragment m, boolean isClear, List mData) {
        this.owner = m;
        this.clearFirst = isClear;
        this.posts = mData;
    }

    @Override
    public final void run() {

        if (clearFirst) {
            DbManager.getInstance();
            // The delete runs before the save on the same thread, so this delete never removes the
            // new page; schoolId is not part of the delete key.
            DbManager.deletePostsByType(owner.type,owner.labelId,owner.classId);
        }

        //保存数据
        DbManager.getInstance();
        //保存列表数据
        DbManager.savePosts(posts, owner.type + "", owner.labelId, owner.classId,owner.schoolId);

    }

}
