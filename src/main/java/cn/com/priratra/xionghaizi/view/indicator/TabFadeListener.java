/*
 * Sets the indicator icon to GONE once its shrink animation ends, because a scaleX of zero alone
 * leaves the view VISIBLE. onPageSelected relies on that GONE state to decide when to grow the
 * icon back. Cancelling the animation does not hide the icon.
 */
package cn.com.priratra.xionghaizi.view.indicator;

import android.view.View;

/**
 * 浮标缩放动画结束后将其隐藏
 */
final class TabFadeListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final TabPageIndicator indicator;

	TabFadeListener(final TabPageIndicator tabPageIndicator) {
		indicator = tabPageIndicator;
	}

	@Override
	public final void onAnimationCancel(final com.nineoldandroids.animation.Animator arg0) {
	}

	@Override
	public final void onAnimationEnd(final com.nineoldandroids.animation.Animator arg0) {
		indicator.indicatorIcon.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final com.nineoldandroids.animation.Animator arg0) {
	}

	@Override
	public final void onAnimationStart(final com.nineoldandroids.animation.Animator arg0) {
	}
}
