/*
 * Reads a page of cached posts from the local database off the main thread and sends them to the
 * fragment's handler as message -2. The cursor time comes from the last listed post: its creation
 * time for types 2, 3 and 5, and its update time for other types. An empty list gives a null
 * cursor, so the first page is read. The two constructor flags become arg1 12 and arg2 13 on the
 * message.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.os.Message;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

import java.util.List;

final class LoadPostsThread extends Thread {

    final PostListFragment owner;
    final boolean firstFlag;
    final boolean secondFlag;
    // Read from the list on the calling thread, so the worker does not read it while it changes.
    String createTime;

    LoadPostsThread(PostListFragment mPostListFragment, boolean isPullup, boolean isAutoRefresh) {
        this.owner = mPostListFragment;
        this.firstFlag = isPullup;
        this.secondFlag = isAutoRefresh;
        //分页获取的信息单独处理，其他请求是使用更新的时间
        if (null != owner.dataList && owner.dataList.size() == 0) {
            createTime = null;
        } else if (owner.type == 3 || owner.type == 2 || owner.type == 5) {
            createTime = owner.dataList.get(owner.dataList.size() - 1).getCreatetime();
        } else {
            createTime = owner.dataList.get(owner.dataList.size() - 1).getUpdatetime();

        }
    }

    @Override
    public final void run() {
        // All work is skipped once the fragment is being removed or is detached, so no message
        // reaches a fragment that has gone.
        if (!owner.isRemoving() && !owner.isDetached()) {
            List<Post> postList = null;

            DbManager.getInstance();
            postList = DbManager.findPosts(createTime, owner.type == 2, owner.type, owner.labelId, owner.classId,owner.schoolId);

            if (postList != null && postList.size() == owner.pageSize) {
                owner.setHasMore(false);
            } else {
                owner.setHasMore(true);
            }

            // Without a handler, the loaded list is dropped silently.
            if (owner.handler != null) {
                Message msg = owner.handler.obtainMessage();
                msg.obj = postList;
                msg.what = -2;
                if (firstFlag) {
                    msg.arg1 = 12;
                }
                if (secondFlag) {
                    msg.arg2 = 13;
                }
                msg.sendToTarget();
            }
        }
    }

}
