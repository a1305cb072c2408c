/*
 * Writes each animated integer into the wrapped view's height and sets the layout params again so
 * the view lays out anew. The cast requires a LinearLayout parent. Any other params type throws
 * ClassCastException on the first frame.
 */
package cn.com.priratra.xionghaizi.util;

import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final View view;

	HeightUpdateListener(View view) {
		this.view = view;
	}

	public final void onAnimationUpdate(ValueAnimator animator) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.view.getLayoutParams();
		layoutParams.height = ((Integer) animator.getAnimatedValue()).intValue();
		this.view.setLayoutParams(layoutParams);
	}
}
