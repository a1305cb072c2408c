package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;

/**
 * Forwards a click to onBack of the NotifyStatisticsActivity it was built with.
 */
final class BackClickListener implements View.OnClickListener {
    final NotifyStatisticsActivity activity;

    BackClickListener(NotifyStatisticsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBack();
    }
}
