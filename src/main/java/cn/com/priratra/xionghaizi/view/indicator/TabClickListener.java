/*
 * Switches the TabPageIndicator's ViewPager, without a smooth scroll, to the page stored in the
 * clicked TabView. It compares that page with the previous current item to spot a click on the
 * already selected tab. Views other than TabView fail the cast.
 */
package cn.com.priratra.xionghaizi.view.indicator;

import android.view.View;

/**
 * 标签的点击监听, 切换到被点击的页面
 */
final class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(final TabPageIndicator tabPageIndicator) {
		indicator = tabPageIndicator;
	}

	@Override
	public final void onClick(final View v) {
		final TabPageIndicator.TabView tabView = (TabPageIndicator.TabView) v;
		final int oldSelected = indicator.viewPager.getCurrentItem();
		final int newSelected = tabView.position;
		indicator.viewPager.setCurrentItem(newSelected, false);
		if (oldSelected == newSelected && indicator.reselectedListener != null) {
			final TabPageIndicator.TabReselectedListener listener = indicator.reselectedListener;
		}

	}
}
