/*
 * Animation callback for deleting a vote option row. When the height animation ends, it removes
 * the row from layoutContainVote and renumbers the rows after it. Only the end event does
 * anything.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.R;

final class OptionRemoveAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final VoteOptionDeleteListener outer;
    final View view;
    final int index;

    OptionRemoveAnimatorListener(VoteOptionDeleteListener outer, View view, int index){
        this.outer = outer;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // The row leaves the container only once the animation has finished, and at that point
        // every later row moves down one position.
        outer.activity.layoutContainVote.removeView(view);
        // 重新编号后面的选项
        for(int i=index; i<outer.activity.layoutContainVote.getChildCount(); i++){
            View temp = outer.activity.layoutContainVote.getChildAt(i);
            // Each moved row gets its new position as the delete icon's tag and the hint 选项 plus
            // position+1. For example, removing index 1 of four rows makes the old third row index
            // 1 with hint 选项2.
            temp.findViewById(R.id.iv_delete_vote).setTag(i);
            ((EditText)temp.findViewById(R.id.et_vote_title)).setHint("选项" + (i+1));
        }
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
