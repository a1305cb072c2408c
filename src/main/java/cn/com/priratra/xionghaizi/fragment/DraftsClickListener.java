/*
 * Opens the drafts screen from the drafts entry on the type 3 post list; the intent carries no
 * extras.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.DraftsActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class DraftsClickListener implements View.OnClickListener {

    final PostListFragment owner;

    DraftsClickListener(PostListFragment mPostListFragment4) {
        this.owner = mPostListFragment4;
    }

    @Override
    public final void onClick(View v) {
        //草稿箱
        Intent intent = new Intent(owner.getActivity(), DraftsActivity.class);
        // The screen is not started for a result; the draft count shown on return comes from
        // PostListFragment.onResume.
        owner.startActivity(intent);
        LoginNavigator.overrideTransition(owner.getActivity(), 1);
    }
}
