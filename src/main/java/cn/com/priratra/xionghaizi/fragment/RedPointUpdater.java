/*
 * Runnable that applies two flags fixed at construction to the home screen: the mine tab's red
 * point shows when either flag is true, and, if the third page exists, each flag drives one of its
 * icons.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

public final class RedPointUpdater implements Runnable {
    final HomeFragment fragment;
    final boolean redPointShown;

    final boolean badgeVisible;

    public RedPointUpdater(HomeFragment homeFragment, boolean redPointShown, boolean badgeVisible) {
        this.fragment = homeFragment;
        this.redPointShown = redPointShown;
        this.badgeVisible = badgeVisible;
    }

    @Override
    public final void run() {
        // For example, redPointShown false with badgeVisible true still lights the tab's point.
        fragment.mineTab.setRedPointShow((this.redPointShown) || (this.badgeVisible));
        if (this.fragment.pagerAdapter.thirdPage != null) {
            // Hidden icons use GONE, so they also give up their layout space.
            this.fragment.pagerAdapter.thirdPage.homeBookNotifyIcon
                    .setVisibility(this.badgeVisible ? View.VISIBLE : View.GONE);
            this.fragment.pagerAdapter.thirdPage.redNotifyIcon
                    .setVisibility(this.redPointShown ? View.VISIBLE : View.GONE);
        }
    }

}
