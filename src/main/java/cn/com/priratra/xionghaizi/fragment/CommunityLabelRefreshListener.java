/*
 * Swipe-to-refresh listener tied to one CommunityFragment; each pull goes straight to that
 * fragment's httpManager, which must already be set when the layout is pulled.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class CommunityLabelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommunityFragment owner;
    CommunityLabelRefreshListener(CommunityFragment communityFragment) {
        owner = communityFragment;
    }

    public final void onRefresh() {
        // Pull-to-refresh reloads the class labels of the popup.
        owner.httpManager.loadCommunityLabels();
    }

}
