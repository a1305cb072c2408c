/*
 * Copies each integer frame of a ValueAnimator into a ProgressBar's progress. The animator must
 * therefore be built with ofInt, because float values would fail the Integer cast.
 */
package cn.com.priratra.xionghaizi.util;

import android.widget.ProgressBar;

import com.nineoldandroids.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ProgressBar progressBar;

	public ProgressUpdateListener(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public final void onAnimationUpdate(ValueAnimator animator) {
		int i = ((Integer) animator.getAnimatedValue()).intValue();
		this.progressBar.setProgress(i);
	}
}
