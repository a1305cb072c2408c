/*
 * Runnable that smooth-scrolls a TabPageIndicator so the given tab is centred, then clears the
 * indicator's scrollTask. For example, a tab at left 500 and 120 wide in a 360 px indicator gives
 * 500 - 120 = 380.
 */
package cn.com.priratra.xionghaizi.view.indicator;

import android.view.View;

/**
 * 把指示器滚动到让选中标签居中的位置, 执行后清掉指示器上的待执行任务
 */
final class ScrollToTabRunnable implements Runnable {

	final TabPageIndicator indicator;
	private final View tab;

	ScrollToTabRunnable(TabPageIndicator tabPageIndicator, View tabView) {
		indicator = tabPageIndicator;
		tab = tabView;
	}

	@Override
	public final void run() {
		final int scrollPos = tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.scrollTask = null;
	}
}
