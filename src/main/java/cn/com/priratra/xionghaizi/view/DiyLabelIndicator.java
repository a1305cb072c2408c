/*
 * Shows a horizontally scrollable row of equal-width text tabs, one for each page of a ViewPager's
 * adapter. setViewPager requires an adapter, registers a page listener that selects the matching
 * tab, rebuilds the tabs from the page titles and selects the pager's current page. selectTab
 * marks one tab selected and, after layout, smooth-scrolls so that tab sits centred.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.view.indicator.IcsLinearLayout;

/**
 * DIY课程详情的标签栏: 每页一个标签(标题取自适配器), 点击标签翻页, 翻页时选中对应标签并滚到可见处。
 * 每次 setViewPager 都按当前适配器重建标签。
 */
public class DiyLabelIndicator extends HorizontalScrollView {

	private final IcsLinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new DiyLabelClickListener(this);
	ViewPager viewPager;
	TabReselectedListener reselectedListener;

	/**
	 * 点击已选中标签时的回调
	 */
	public interface TabReselectedListener {
	}

	final class TabView extends TextView {
		int position;

		TabView(Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			setGravity(Gravity.CENTER);
		}
	}

	public DiyLabelIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// The indicator's own attribute set is passed on, so dividers declared on the indicator
		// apply to the tab row.
		tabLayout = new IcsLinearLayout(context, attrs);
		addView(tabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = pager;
		// Replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Old tabs are dropped so that repeated calls match the current adapter; a null title
		// becomes an empty label.
		tabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(getContext());
			tab.position = i;
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(tabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == position);
		}
		// Out of range, getChildAt returns null and no scroll happens; selection has already been
		// cleared on every tab.
		final View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			// Posted so the tab's left and width are read after layout has measured them.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: with left 300, width 100 and a 400 px indicator it scrolls
					// to 300 - 150 = 150.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
