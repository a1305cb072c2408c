/*
 * Runnable that smooth-scrolls a ChooseLabelIndicator so the given tab is centred, then clears the
 * indicator's pendingSelect. For example, a tab at left 500 and 120 wide in a 360 px indicator
 * gives 500 - 120 = 380.
 */
package cn.com.priratra.xionghaizi.view;

import android.view.View;

/**
 * 把标签栏滚动到让选中标签居中的位置, 执行后清掉标签栏上的待执行任务
 */
final class TabScrollRunnable implements Runnable {

	final ChooseLabelIndicator indicator;
	private final View tab;

	TabScrollRunnable(ChooseLabelIndicator chooseLabelIndicator, View tabView) {
		indicator = chooseLabelIndicator;
		tab = tabView;
	}

	@Override
	public final void run() {
		int scrollPos = tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.pendingSelect = null;
	}
}
