/*
 * A ViewPager that neither intercepts nor handles touch events. Swipes never change pages, and
 * touches go to its children or are returned unconsumed to the parent. Pages change only through
 * setCurrentItem calls in code.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滚屏的ViewPager
 */
public class ViewPagerUnRolling extends ViewPager {
	public ViewPagerUnRolling(Context context) {
		super(context);
	}
	
	public ViewPagerUnRolling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
	
}
