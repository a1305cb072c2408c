/*
 * Back button listener for the live video fragment that passes the click to the activity's
 * onBackPressed, as a system back press would.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

final class LiveVideoBackClickListener implements View.OnClickListener {
    final LiveVideoFragment fragment;

    LiveVideoBackClickListener(LiveVideoFragment liveVideoFragment) {
        fragment = liveVideoFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
