package cn.com.priratra.xionghaizi.fragment;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Sets the banner's height in pixels to the Integer from animator.getAnimatedValue(); needs LinearLayout params
 * or the cast fails.
 */
final class BannerAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final DiscoveryFragment discoveryFragment;

    BannerAnimListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.discoveryFragment.banner.getLayoutParams();
        params.height = ((Integer) animator.getAnimatedValue()).intValue();
        this.discoveryFragment.banner.setLayoutParams(params);
    }
}
