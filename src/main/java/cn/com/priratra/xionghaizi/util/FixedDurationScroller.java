/*
 * A Scroller whose scrolls all last for the public duration field, which is 2000 ms unless
 * changed, whatever duration a caller passes. Both startScroll overloads forward to the
 * five-argument super method with that field.
 */
package cn.com.priratra.xionghaizi.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class FixedDurationScroller extends Scroller {
	/**
	 * A change here applies to scrolls started afterwards, because the duration is passed in at
	 * start.
	 */
	public int duration = 2000;

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	// 忽略传入的时长，始终使用 duration 字段
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
