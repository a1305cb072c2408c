package cn.com.priratra.xionghaizi.fragment;

import android.widget.LinearLayout;

import com.b.a.ac;

/**
 * Sets the banner's height in pixels to the Integer from animator.g(); needs LinearLayout params
 * or the cast fails.
 */
final class BannerAnimListener implements ac.b_2 {
    final DiscoveryFragment discoveryFragment;

    BannerAnimListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public final void a(ac animator) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.discoveryFragment.banner.getLayoutParams();
        params.height = ((Integer) animator.g()).intValue();
        this.discoveryFragment.banner.setLayoutParams(params);
    }
}
