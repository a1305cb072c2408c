/*
 * Runnable that only turns indicators on: it lights the mine tab's red point and, when the third
 * page exists, shows its red notify icon.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

final class RedPointRunnable implements Runnable {
    final HomeFragment fragment;

    RedPointRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        fragment.mineTab.setRedPointShow(true);
        // While thirdPage is null, only the tab is updated.
        if (this.fragment.pagerAdapter.thirdPage != null) {
            this.fragment.pagerAdapter.thirdPage.redNotifyIcon.setVisibility(View.VISIBLE);
        }
    }
}
