/*
 * Reports a click on a ChooseLabelIndicator tab to its reselect listener with the tab's index,
 * without changing pages. It must only be attached to TabView instances, since any other view
 * fails the cast.
 */
package cn.com.priratra.xionghaizi.view;

import android.view.View;

/**
 * 标签的点击监听
 */
final class ChooseLabelClickListener implements View.OnClickListener {
	final ChooseLabelIndicator indicator;

	ChooseLabelClickListener(ChooseLabelIndicator chooseLabelIndicator) {
		indicator = chooseLabelIndicator;
	}

	@Override
	public final void onClick(View v) {
		ChooseLabelIndicator.TabView tabView = (ChooseLabelIndicator.TabView) v;
		if (indicator.reselectedListener != null) {
			indicator.reselectedListener.onTabReselected(tabView.index);
		}
	}

}
