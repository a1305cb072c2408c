/*
 * Dialog button handler that finishes the PostVoteActivity and then applies transition 5. Here
 * finish runs before the transition call, the reverse of CancelExitClickListener.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class ExitPostClickListener implements DialogInterface.OnClickListener {
    final PostVoteActivity activity;

    ExitPostClickListener(PostVoteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        LoginNavigator.overrideTransition(activity, 5);
    }
}
