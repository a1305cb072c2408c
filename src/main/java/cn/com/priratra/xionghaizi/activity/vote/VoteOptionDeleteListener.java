/*
 * Action sheet item handler that deletes a vote option row. It reads the row index from the tag of
 * the view it was built with and shrinks that row of layoutContainVote from height 48 to 0.
 * Removal and renumbering are left to OptionRemoveAnimatorListener once the animation ends.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;
import cn.com.priratra.xionghaizi.util.ExpandAnimator;

final class VoteOptionDeleteListener implements OnOperItemClickL {
    final PostVoteActivity activity;
    final View view;
    final ActionSheetDialog dialog;

    VoteOptionDeleteListener(PostVoteActivity activity, View view, ActionSheetDialog dialog){
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view passed by the sheet is ignored; the index comes from the stored view. That
        // view's tag must be an Integer, since a missing tag fails the unboxing cast.
        int key = (int) this.view.getTag();
        View remove = activity.layoutContainVote.getChildAt(key);
        // The listener receives this handler and the index, so it can reach the activity and
        // renumber the rows from that index on.
        ExpandAnimator.animateViewHeight(activity, remove, 48, 0)
                .addListener(new OptionRemoveAnimatorListener(this, remove, key));
        dialog.dismiss();
    }
}
