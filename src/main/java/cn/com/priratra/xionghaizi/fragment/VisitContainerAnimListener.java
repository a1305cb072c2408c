package cn.com.priratra.xionghaizi.fragment;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sets the visit container's height in pixels to the Integer from animator.getAnimatedValue(); its parent must be
 * a LinearLayout or the params cast fails.
 */
final class VisitContainerAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final DiscoveryFragment discoveryFragment;

    VisitContainerAnimListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.discoveryFragment.visitContainer.getLayoutParams();
        params.height = ((Integer) animator.getAnimatedValue()).intValue();
        this.discoveryFragment.visitContainer.setLayoutParams(params);
    }
}
