/*
 * Dialog button handler that applies transition 5 through LoginNavigator and then finishes the
 * PostVoteActivity, without building or saving the post.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class CancelExitClickListener implements DialogInterface.OnClickListener {
    final PostVoteActivity activity;

    CancelExitClickListener(PostVoteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginNavigator.overrideTransition(activity, 5);
        activity.finish();
    }
}
