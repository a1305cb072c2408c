/*
 * A click listener whose onClick does nothing; the fragment reference it holds is never read.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final LiveVideoFragment fragment;

    EmptyClickListener(LiveVideoFragment liveVideoFragment) {
        fragment = liveVideoFragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
