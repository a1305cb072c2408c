/*
 * Dialog button handler that shows a progress dialog and posts a SaveDraftRunnable to a Handler,
 * so the draft is built after this click returns. It matches DiscardDraftClickListener except for
 * the runnable it posts.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

final class SaveDraftClickListener implements DialogInterface.OnClickListener {
    final PostVoteActivity activity;

    SaveDraftClickListener(PostVoteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProgressDialog.show(activity, null, "保存在草稿箱...");
        new Handler().post(new SaveDraftRunnable(this));
    }
}
