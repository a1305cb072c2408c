/*
 * Builds a 400-unit fade-in combined with a vertical drop. The target starts 250 density-scaled
 * pixels above its place, overshoots 30 px below, rebounds to 10 px above and settles at 0.
 */
package cn.com.priratra.xionghaizi.anim;

import android.util.DisplayMetrics;
import android.view.View;

import cn.com.priratra.xionghaizi.anim.base.AnimatorBuilder;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Animate transparency and shift vertically(bounce).
 */
public final class AlphaTranslateAnimator extends AnimatorBuilder {

	public AlphaTranslateAnimator() {
		duration = 400;
	}

	@Override
	public final void setAnimation(View target) {
		final DisplayMetrics displayMetrics = target.getContext().getResources().getDisplayMetrics();
		// Keyframes are evenly spaced. Alpha reaches 1 after the first third and holds there. At
		// density 2, translationY runs -500, 30, -10, 0 px; only the start value is scaled by
		// density.
		this.animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f, 1.0f, 1.0f)
				, ObjectAnimator.ofFloat(target, "translationY", -displayMetrics.density * 250, 30.0f, -10.0f, 0.0f));
	}

}
