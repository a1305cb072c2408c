/*
 * Hides HomeFragment2's floating menu when the toggle-shrink animation started by
 * TabChangeListener ends. It reaches the fragment through the listener's outer field, and its
 * other animator callbacks do nothing.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

/**
 * 动画的结束监听
 */

final class FabAnimationListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final TabChangeListener outer;

    FabAnimationListener(TabChangeListener tabChangeListener) {
        this.outer = tabChangeListener;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        outer.outer.floatingMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }
}
