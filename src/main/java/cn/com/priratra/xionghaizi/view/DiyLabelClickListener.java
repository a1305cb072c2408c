/*
 * Jumps the DiyLabelIndicator's ViewPager to the clicked tab's page without a smooth scroll. The
 * previous current item is read first, so a click on the already selected tab can be told apart.
 */
package cn.com.priratra.xionghaizi.view;

import android.view.View;

final class DiyLabelClickListener implements View.OnClickListener {
	final DiyLabelIndicator indicator;

	DiyLabelClickListener(DiyLabelIndicator diyLabelIndicator) {
		indicator = diyLabelIndicator;
	}

	@Override
	public final void onClick(View v) {
		DiyLabelIndicator.TabView tabView = (DiyLabelIndicator.TabView) v;
		int oldSelected = indicator.viewPager.getCurrentItem();
		int newSelected = tabView.position;
		indicator.viewPager.setCurrentItem(newSelected, false);
		if (oldSelected == newSelected && indicator.reselectedListener != null) {
			DiyLabelIndicator.TabReselectedListener listener = indicator.reselectedListener;
		}
	}
}
