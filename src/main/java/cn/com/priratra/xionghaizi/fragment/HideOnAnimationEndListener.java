/*
 * Animator listener that hides the post button of the LabelPageListener's owner once an animation
 * finishes; the cancel, repeat and start callbacks do nothing.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

final class HideOnAnimationEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final LabelPageListener owner;
    HideOnAnimationEndListener(LabelPageListener labelPageListener) {
        owner = labelPageListener;
    }

    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // INVISIBLE rather than GONE, so the hidden button still takes up its layout space.
        owner.owner.postButton.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}

    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {}
}
