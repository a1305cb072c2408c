package cn.com.priratra.xionghaizi.util;

import android.content.Context;
import android.view.View;

import com.b.a.ac;
import com.b.a.k;

public final class ExpandAnimator {
	public static ac animateViewHeight(Context context, View view, int fromDp,
			int toDp) {
		// Both ends are converted from dp to pixels because the listener writes the value straight
		// into layout height.
		ac animator = k.b(new int[] {
				DensityUtil.dpToPx(context, fromDp), DensityUtil.dpToPx(context, toDp) });
		animator.a(new HeightUpdateListener(view));
		animator.c(400L);
		animator.a();
		return animator;
	}
}
