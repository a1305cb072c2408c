/*
 * Links a FixedIndicatorView to a ViewPager. The constructor takes over the pager's page listener.
 * setAdapter gives the pager a FragmentPagerAdapter wrapped by IndicatorPagerAdapter, builds the
 * tabs from that same adapter and selects the current page. After that, pager scrolling moves the
 * bar, a page change selects the tab, and a tab click either changes page or reports a click on
 * the current page.
 */
package cn.com.priratra.xionghaizi.view.materialindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把标签指示器和 ViewPager 连起来: 适配器同时提供页面 Fragment 和标签视图;
 * 翻页时指示器跟着选中, 点击标签时翻到对应页面(点击已选中的标签则回调 onPageClicked)。
 */
public class IndicatorController {

	public final FixedIndicatorView indicatorView;
	public final ViewPager viewPager;
	public OnIndicatorPageListener onIndicatorPageChangeListener;
	private IndicatorPagerAdapter adapter;

	public interface OnIndicatorPageListener {
		void onPageSelected(int position);

		void onPageClicked(int position);
	}

	public IndicatorController(FixedIndicatorView indicator, ViewPager pager) {
		this.indicatorView = indicator;
		this.viewPager = pager;
		// Replaces any page change listener already on the pager.
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	public IndicatorController(ScrollIndicatorView indicator, ViewPager pager) {
		// Uses the tab row inside the scroll view, whose parent makes the tabs wrap their content.
		this(indicator.tabsView, pager);
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		this.adapter = adapter;
		// The pager gets its adapter before the tabs are built, and setTabs resets the selection,
		// so setCurrentItem must follow it.
		viewPager.setAdapter(adapter.pagerAdapter);
		indicatorView.setTabs(this, adapter);
		int current = viewPager.getCurrentItem();
		indicatorView.setCurrentItem(current, false);
		// The bound check skips the callback when the adapter is empty and the current item 0 does
		// not exist.
		if (onIndicatorPageChangeListener != null && current < adapter.getCount()) {
			onIndicatorPageChangeListener.onPageSelected(current);
		}
	}

	final void onTabClicked(int position) {
		// A click on the page already shown is reported as onPageClicked; any other tab switches
		// pages without animation.
		if (position == viewPager.getCurrentItem()) {
			if (onIndicatorPageChangeListener != null) {
				onIndicatorPageChangeListener.onPageClicked(position);
			}
		} else {
			viewPager.setCurrentItem(position, false);
		}
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			indicatorView.onPageScrolled(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			indicatorView.setCurrentItem(position, true);
			if (onIndicatorPageChangeListener != null) {
				onIndicatorPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once scrolling stops, the tab is selected again from the pager's page, which
				// sets the bar offset back to 0 even when a drag ended on the same page.
				indicatorView.setCurrentItem(viewPager.getCurrentItem(), true);
			}
		}
	}

	/**
	 * 页面和标签的适配器: 子类给出页数、每页的 Fragment 和每个标签的视图
	 */
	public static abstract class IndicatorPagerAdapter {

		/**
		 * Built once per adapter; its page count and fragments come from the subclass's abstract
		 * methods.
		 */
		final FragmentPagerAdapter pagerAdapter;

		public IndicatorPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return IndicatorPagerAdapter.this.getItem(position);
				}

				@Override
				public int getCount() {
					return IndicatorPagerAdapter.this.getCount();
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					// The fragment is removed by FragmentPagerAdapter first, then the subclass
					// hook runs.
					super.destroyItem(container, position, object);
					IndicatorPagerAdapter.this.destroyItem(position);
				}
			};
		}

		public abstract int getCount();

		public abstract Fragment getItem(int position);

		public abstract View getTabView(int position, View convertView, ViewGroup container);

		/**
		 * 页面的 Fragment 被销毁后调用
		 */
		public void destroyItem(int position) {
		}
	}
}
