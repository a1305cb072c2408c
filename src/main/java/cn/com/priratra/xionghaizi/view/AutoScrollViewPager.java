/*
 * Flips the pages of this ViewPager on a timer that runs on a main-thread Handler. startAutoScroll
 * sets isAutoScroll and posts scrollTask, which moves one page and posts itself again every
 * interval milliseconds. stopAutoScroll clears the flag and removes the task. A touch down while
 * scrolling stops the timer and records the pause; the matching up or cancel restarts it one
 * interval later. Detaching removes the pending task but keeps the flag, so reattaching resumes.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager: startAutoScroll 后每隔一段时间翻到下一页, 到最后一页后回到第一页;
 * 手指按住时暂停, 松开后继续。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 默认翻页间隔 */
	private static final long DEFAULT_INTERVAL = 1500L;

	/** 是否在轮播 */
	public boolean isAutoScroll;
	/** 每页停留的时间(毫秒) */
	private long interval = DEFAULT_INTERVAL;
	/**
	 * True only when a touch down stopped scrolling, so an up or cancel restarts the timer only in
	 * that case.
	 */
	private boolean pausedByTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (!isAutoScroll) {
				return;
			}
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 等待 delayTimeInMills 毫秒后开始轮播
	 */
	public void startAutoScroll(long delayTimeInMills) {
		isAutoScroll = true;
		// Removing any queued task first keeps a single timer; without it, two start calls would
		// flip pages twice per interval.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, delayTimeInMills);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/**
	 * 设置每页停留的时长(毫秒)
	 */
	public void setAutoScrollDurationFactor(double duration) {
		// Zero and negative values are ignored, and the fraction is truncated, so 1500.9 gives
		// 1500 ms.
		if (duration > 0) {
			interval = (long) duration;
		}
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter, or with zero or one page, there is nothing to flip to, but the timer
		// keeps posting itself.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// Past the last page it jumps back to page 0 without animation: with 3 pages at page
			// 2, next is 3, so it goes to 0.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			pausedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
			pausedByTouch = false;
			startAutoScroll(interval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Carries on after a detach (which dropped the pending flip) if scrolling was not stopped.
		if (isAutoScroll) {
			startAutoScroll(interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
