/*
 * Dialog button handler that shows a progress dialog, then posts a PostVoteRunnable to a Handler.
 * The runnable builds the post only after this click handler has returned.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

final class DiscardDraftClickListener implements DialogInterface.OnClickListener {
    final PostVoteActivity activity;

    DiscardDraftClickListener(PostVoteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProgressDialog.show(activity, null, "保存在草稿箱...");
        new Handler().post(new PostVoteRunnable(this));
    }
}
