/*
 * Lays out tab views from an IndicatorController adapter in a row and draws a ColorBar under the
 * tab being shown. setTabs rebuilds the tabs. setCurrentItem selects one tab, resets the bar and
 * notifies the transition listener. onPageScrolled moves the bar between two tabs and splits the
 * selection percent between them. If the parent is a HorizontalScrollView, each of these scrolls
 * to keep the bar centred, and tabs take their content width instead of sharing the width equally.
 */
package cn.com.priratra.xionghaizi.view.materialindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.priratra.xionghaizi.view.materialindicator.slidebar.ColorBar;

/**
 * 横向排列的标签指示器: 标签平分宽度(放在 ScrollIndicatorView 里时按内容宽度排列),
 * 选中标签下方画滑块, 滑动时滑块跟随、标签颜色渐变。标签由 IndicatorController 的适配器提供。
 */
public class FixedIndicatorView extends LinearLayout {

	/**
	 * 标签的选中比例变化: 1 为完全选中, 0 为未选中
	 */
	public interface OnTransitionListener {
		void onTransition(View tabView, int position, float selectPercent);
	}

	private ColorBar scrollBar;
	private OnTransitionListener transitionListener;
	private IndicatorController controller;
	/**
	 * -1 means no tab is selected; it is set only by a valid setCurrentItem and reset by setTabs.
	 */
	private int currentItem = -1;
	/** 滑块所在的标签和向右偏移的比例 */
	private int barPosition;
	private float barOffset;

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	public void setScrollBar(ColorBar bar) {
		this.scrollBar = bar;
		invalidate();
	}

	public void setOnTransitionListener(OnTransitionListener listener) {
		this.transitionListener = listener;
		// Applies the listener at once, so every tab gets 1 or 0 for the current selection.
		updateTransitions();
	}

	public View getTabView(int position) {
		return getChildAt(position);
	}

	public void setCurrentItem(int item, boolean anim) {
		// Out-of-range items are ignored, including every item when there are no tabs.
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		currentItem = item;
		// A selection puts the bar fully under the tab, cancelling any partial offset from
		// scrolling.
		barPosition = item;
		barOffset = 0f;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
		updateTransitions();
		invalidate();
		scrollToTab(item, 0f, anim);
	}

	/**
	 * 按适配器重建全部标签; 点击标签交给控制器
	 */
	void setTabs(IndicatorController indicatorController, IndicatorController.IndicatorPagerAdapter adapter) {
		this.controller = indicatorController;
		removeAllViews();
		// The parent is read when setTabs runs, so the view must already be inside its scroll
		// container for wrap-content tabs.
		boolean scrollable = getParent() instanceof HorizontalScrollView;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View tab = adapter.getTabView(i, null, this);
			LayoutParams params = scrollable
					? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
					: new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
			tab.setClickable(true);
			// Each tab keeps its own index and sends clicks to the controller, which decides
			// whether to change pages.
			tab.setOnClickListener(new TabClick(i));
			addView(tab, params);
		}
		// Nothing is selected after a rebuild until setCurrentItem is called.
		currentItem = -1;
	}

	/**
	 * 页面滑动中: 滑块移到 position 与 position+1 之间, 两个标签颜色按比例渐变
	 */
	void onPageScrolled(int position, float offset) {
		barPosition = position;
		barOffset = offset;
		if (transitionListener != null) {
			for (int i = 0; i < getChildCount(); i++) {
				float percent = 0f;
				// With position 2 and offset 0.25, tab 2 gets 0.75, tab 3 gets 0.25 and every
				// other tab gets 0.
				if (i == position) {
					percent = 1f - offset;
				} else if (i == position + 1) {
					percent = offset;
				}
				transitionListener.onTransition(getChildAt(i), i, percent);
			}
		}
		invalidate();
		scrollToTab(position, offset, false);
	}

	private void updateTransitions() {
		if (transitionListener == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			transitionListener.onTransition(getChildAt(i), i, i == currentItem ? 1f : 0f);
		}
	}

	/**
	 * 放在横向滚动容器里时, 让选中的标签尽量居中
	 */
	private void scrollToTab(final int position, final float offset, final boolean smooth) {
		ViewParent parent = getParent();
		if (!(parent instanceof HorizontalScrollView)) {
			return;
		}
		final HorizontalScrollView scrollView = (HorizontalScrollView) parent;
		View tab = getChildAt(position);
		if (tab == null) {
			return;
		}
		// Before layout the width is 0, so the scroll is retried once after posting; if the tab
		// still has no width, it is dropped.
		if (tab.getWidth() == 0) {
			// Not laid out yet: scroll once the layout pass is done.
			post(new Runnable() {
				@Override
				public void run() {
					if (getChildAt(position) != null && getChildAt(position).getWidth() > 0) {
						scrollToTab(position, offset, smooth);
					}
				}
			});
			return;
		}
		View next = getChildAt(position + 1);
		float center = tab.getLeft() + tab.getWidth() / 2f;
		if (next != null) {
			// Moves the centre toward the next tab by offset: a tab centred at 50 and a next tab
			// centred at 200, at offset 0.5, give 125.
			center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
		}
		// Puts that centre in the middle of the scroll view: 125 in a 200 px view scrolls to 25.
		int x = (int) (center - scrollView.getWidth() / 2f);
		if (smooth) {
			scrollView.smoothScrollTo(x, 0);
		} else {
			scrollView.scrollTo(x, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (scrollBar == null) {
			return;
		}
		View tab = getChildAt(barPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = getChildAt(barPosition + 1);
		// Both edges slide toward the next tab by the offset, so the bar also changes width when
		// the tabs differ in size.
		if (next != null && barOffset > 0f) {
			left += (next.getLeft() - left) * barOffset;
			right += (next.getRight() - right) * barOffset;
		}
		// The bar is drawn after the children, so it sits above them along the bottom edge.
		scrollBar.draw(canvas, left, right, getHeight());
	}

	private final class TabClick implements View.OnClickListener {
		private final int position;

		TabClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (controller != null) {
				controller.onTabClicked(position);
			}
		}
	}
}
