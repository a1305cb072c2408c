package cn.com.priratra.xionghaizi.fragment;

import android.widget.LinearLayout;

import com.b.a.ac;

/**
 * Sets the visit container's height in pixels to the Integer from animator.g(); its parent must be
 * a LinearLayout or the params cast fails.
 */
final class VisitContainerAnimListener implements ac.b_2 {
    final DiscoveryFragment discoveryFragment;

    VisitContainerAnimListener(DiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public final void a(ac animator) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.discoveryFragment.visitContainer.getLayoutParams();
        params.height = ((Integer) animator.g()).intValue();
        this.discoveryFragment.visitContainer.setLayoutParams(params);
    }
}
