/*
 * A horizontally scrolling strip of text tabs, one per Label, placed in an IcsLinearLayout, with
 * the selected tab marked and scrolled into view. setTabs rebuilds the tab views and reselects the
 * stored index, clamped to the new tab count. setCurrentItem posts a TabScrollRunnable to scroll
 * to the selected tab, and attach and detach repost or cancel that task. onMeasure computes a
 * width cap that each TabView enforces when it measures itself, and clicks go to a shared
 * ChooseLabelClickListener.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.view.indicator.IcsLinearLayout;

import java.util.List;

/**
 * 标签选择指示器
 */
public class ChooseLabelIndicator extends HorizontalScrollView {
	/**
	 * Labels whose name is null are shown with this text.
	 */
	private static final CharSequence EMPTY_LABEL = "";
	// 当标签数量大于或等于2时，最大宽度
	private int maxTabWidth;
	// 选择的索引
	private int selectedIndex;
	// 标签数据
	private List<Label> tabs;
	// 标签视图
	private final IcsLinearLayout tabLayout;
	// 重新选择监听器
	OnTabReselectedListener reselectedListener;

	/**
	 * This holds the latest scroll-to-tab task so it can be cancelled or reposted.
	 */
	Runnable pendingSelect;

	public ChooseLabelIndicator(Context context) {
		this(context, null);
	}

	public ChooseLabelIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		setHorizontalScrollBarEnabled(false);
		this.tabLayout = new IcsLinearLayout(context, attrs);
		// The tab row wraps its content in width and matches the parent in height.
		addView(this.tabLayout, new ViewGroup.LayoutParams(-2, -1));
	}

	/**
	 * 附加到窗口时重新投递滚动到选中标签的任务
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pendingSelect != null) {
			// Reposting lets a selection made before attachment still scroll once the view is on
			// screen.
			post(pendingSelect);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingSelect != null) {
			removeCallbacks(pendingSelect);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
		boolean bool;
		if (widthSpec == MeasureSpec.EXACTLY)
			bool = true;
		else
			bool = false;
		// The viewport is filled only when the width is exact, so with few tabs they stretch to
		// the full strip.
		setFillViewport(bool);
		int tabCount = this.tabLayout.getChildCount();
		// 标签多于两个时最大宽度为可见宽度的 40%，两个时为一半
		if ((tabCount > 1)
				&& ((widthSpec == MeasureSpec.EXACTLY) || (widthSpec == MeasureSpec.AT_MOST))) {
			// At 1000 px wide, three or more tabs are capped at 400 px and two tabs at 500 px. A
			// single tab or an unspecified width sets the cap to -1, which means no cap.
			if (tabCount > 2)
				this.maxTabWidth = ((int) (0.4F * MeasureSpec
						.getSize(widthMeasureSpec)));
			else
				this.maxTabWidth = (MeasureSpec.getSize(widthMeasureSpec) / 2);
		} else
			this.maxTabWidth = -1;
		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();
		// A changed width can move the selected tab, so the selection is reapplied to scroll to it
		// again.
		if ((bool) && (oldWidth != newWidth))
			setCurrentItem(this.selectedIndex);
	}

	public void setCurrentItem(int item) {
		this.selectedIndex = item;
		int tabCount = this.tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			boolean bool;
			if (i == item)
				bool = true;
			else
				bool = false;
			this.tabLayout.getChildAt(i).setSelected(bool);
			// Only the matching tab posts a scroll task, and it first cancels any earlier one so
			// just the last selection scrolls.
			if (bool) {
				View selectedTab = tabLayout.getChildAt(item);
				// 取消未执行的任务，再投递滚动到选中标签的任务
				if (pendingSelect != null) {
					removeCallbacks(pendingSelect);
				}
				pendingSelect = new TabScrollRunnable(this, selectedTab);
				post(pendingSelect);
			}
		}
	}

	// 设置重新选择监听器
	public void setOnTabReselectedListener(
			OnTabReselectedListener tabReselectedListener) {
		this.reselectedListener = tabReselectedListener;
	}

	/**
	 * 设置标签
	 */
	public void setTabs(List<Label> tabs) {
		this.tabs = tabs;
		this.tabLayout.removeAllViews();

		TabView tabView;
		CharSequence label;
		if (this.tabs != null) {
			int tabCount = tabs.size();
			for (int i = 0; i < tabCount; i++) {
				label = tabs.get(i).getLabel_name();
				if (label == null) {
					label = EMPTY_LABEL;
				}
				tabView = new TabView(getContext());
				tabView.index = i;
				tabView.setFocusable(true);
				tabView.setOnClickListener(this.tabClickListener);
				tabView.setText(label);
				// Zero width with a weight of 1 makes the tabs share the row equally when it fills
				// the viewport.
				this.tabLayout.addView(tabView, new LinearLayout.LayoutParams(
						0, -1, 1.0F));
			}
			// A stale index is clamped to the last tab, so 4 becomes 2 with three tabs. An empty
			// list gives -1, and then no tab is selected.
			if (this.selectedIndex >= tabCount) {
				this.selectedIndex = (tabCount - 1);
			}
			setCurrentItem(this.selectedIndex);
			requestLayout();

		}
	}

	private final View.OnClickListener tabClickListener = new ChooseLabelClickListener(
			this);

	/**
	 * 标签视图
	 */
	final class TabView extends TextView {
		int index;

		public TabView(Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle1);
		}

		@Override
		public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// 当标签数量大于或等于2时，若原始宽度大于最大宽度，设置为最大宽度
			if ((maxTabWidth > 0) && (getMeasuredWidth() > maxTabWidth)) {
				// When the natural width exceeds the cap, the tab is measured a second time at
				// exactly the cap width.
				int measuredWidth = MeasureSpec.makeMeasureSpec(maxTabWidth,
						MeasureSpec.EXACTLY);
				super.onMeasure(measuredWidth, heightMeasureSpec);
			}
		}
	}

	public interface OnTabReselectedListener {
		void onTabReselected(int paramInt);
	}
}
