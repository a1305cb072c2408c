/*
 * A ViewPager that gives up a drag once it has moved more vertically than horizontally, so a
 * vertical scroller inside a page can keep it; touch handling itself is left to ViewPager.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private float totalDx, totalDy;
	private float lastX, lastY;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			ret = true;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			float x = ev.getX(), y = ev.getY();
			// Absolute steps are summed since the down event. While the horizontal total is at
			// least the vertical one, ViewPager's own intercept decision applies; otherwise false
			// is returned.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;
			// 当滑动的时候x的滑动距离大于Y的时候，目的是为了做侧滑事件。当滑动Y比X大的时候，就分发事件
			if (totalDx >= totalDy) {
				ret = true;
			} else {
				ret = false;
			}
			break;
		}
		}
		return ret ? super.onInterceptTouchEvent(ev) : false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
