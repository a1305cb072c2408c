package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

/**
 * 动画的结束监听
 */

final class FabAnimationListener implements com.b.a.a_2.a_3 {

    final TabChangeListener outer;

    FabAnimationListener(TabChangeListener tabChangeListener) {
        this.outer = tabChangeListener;
    }

    @Override
    public void onAnimationStart(com.b.a.a_2 animation) {

    }

    @Override
    public void onAnimationRepeat(com.b.a.a_2 animation) {

    }

    /**
     * The menu is hidden only after the shrink ends, so the animation stays visible.
     */
    @Override
    public void onAnimationEnd(com.b.a.a_2 animation) {
        outer.outer.floatingMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(com.b.a.a_2 animation) {

    }
}
