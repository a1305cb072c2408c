package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;

final class StatisticsBackClickListener implements View.OnClickListener {
    final VoteStatisticsActivity activity;

    StatisticsBackClickListener(VoteStatisticsActivity activity){
        this.activity = activity;
    }

    /**
     * Sends a click on the back icon, set in onCreate, to onBackPressed of VoteStatisticsActivity,
     * which ends in onBack as no fragment is on the back stack.
     */
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
