/*
 * When the list first shows, chooses between a server refresh and a cache-only load, based on the
 * network state and the time since the last saved load.
 */
package cn.com.priratra.xionghaizi.fragment;

import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.NetworkUtil;

final class PostListLoadRunnable implements Runnable {

    final PostListFragment owner;

    PostListLoadRunnable(PostListFragment postListFragment) {
        this.owner = postListFragment;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable(owner.getActivity()) && owner.type != 2) {
            long lastrefreshTime = AppPrefs.getLoadTime(owner.topicZone, owner.type, owner.schoolId
                    , owner.classId, owner.labelId);

            // 10 * 60 * 1000 is 600000 ms; a load saved 5 minutes ago gives 300000, which is not
            // greater, so only the cache is read.
            if ((System.currentTimeMillis() - lastrefreshTime) > 10 * 60 * 1000) {
                // 距上次加载超过10分钟，则请求服务器帖子数据
                owner.refreshLayout.setRefreshing(true);
                owner.onLoadFinished(true, true);
            } else {
                // 否则只显示本地数据
                owner.onLoadFinished(true, false);
            }
        } else {
            // 没有网络，则先将本地界面显示
            owner.onLoadFinished(true, false);
        }

    }

}
