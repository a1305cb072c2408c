/*
 * Runnable that shows the swipe-refresh spinner on the owning CommunityFragment, then asks its
 * HTTP manager to load the community labels.
 */
package cn.com.priratra.xionghaizi.fragment;

final class InitialRefreshRunnable implements Runnable {
    final CommunityFragment owner;
    InitialRefreshRunnable(CommunityFragment communityFragment) {
        owner = communityFragment;
    }

    public final void run() {
        owner.swipeRefresh.setRefreshing(true);
        owner.httpManager.loadCommunityLabels();
    }

}
