package cn.com.priratra.xionghaizi.view.indicator;

import android.view.View;

/**
 * 浮标缩放动画结束后将其隐藏
 */
final class TabFadeListener implements com.b.a.a_2.a_3 {
	final TabPageIndicator indicator;

	TabFadeListener(final TabPageIndicator tabPageIndicator) {
		indicator = tabPageIndicator;
	}

	@Override
	public final void onAnimationCancel(final com.b.a.a_2 arg0) {
	}

	@Override
	public final void onAnimationEnd(final com.b.a.a_2 arg0) {
		// Hiding waits for the end of the shrink animation started in onPageSelected.
		indicator.indicatorIcon.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final com.b.a.a_2 arg0) {
	}

	@Override
	public final void onAnimationStart(final com.b.a.a_2 arg0) {
	}
}
