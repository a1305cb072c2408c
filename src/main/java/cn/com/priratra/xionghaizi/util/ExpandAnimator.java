/*
 * Animates a view's height from one dp value to another over 400 ms. Both ends are converted to
 * pixels with DensityUtil, and HeightUpdateListener applies each frame. The animator is already
 * running when it is returned, so callers can cancel it or add listeners.
 */
package cn.com.priratra.xionghaizi.util;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public final class ExpandAnimator {
	public static ValueAnimator animateViewHeight(Context context, View view, int fromDp,
			int toDp) {
		ValueAnimator animator = ValueAnimator.ofInt(new int[] {
				DensityUtil.dipToPx(context, fromDp), DensityUtil.dipToPx(context, toDp) });
		animator.addUpdateListener(new HeightUpdateListener(view));
		animator.setDuration(400L);
		animator.start();
		return animator;
	}
}
