package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;

/**
 * Forwards a click to onBackPressed of the NotifyStatisticsActivity it was built with, which ends in
 * onBack as no fragment is on the back stack.
 */
final class BackClickListener implements View.OnClickListener {
    final NotifyStatisticsActivity activity;

    BackClickListener(NotifyStatisticsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
