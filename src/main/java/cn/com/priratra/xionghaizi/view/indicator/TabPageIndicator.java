/*
 * Draws a horizontally scrolling row of text tabs, one for each page of a bound ViewPager, and
 * keeps it in step with that pager. setViewPager registers this view as the pager's page change
 * listener and builds the tabs from the adapter. Callbacks are passed on to the optional listener
 * from setOnPageChangeListener. While paging, onPageScrolled scales the current and next tabs
 * between 1 and 1.2, and onPageSelected fixes the new tab at 1.2 and the previous one at 1.
 * setCurrentItem marks the selected tab and posts a task that scrolls it into view, and does
 * nothing until setViewPager has been called.
 */
package cn.com.priratra.xionghaizi.view.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 可横向滚动的标签页指示器, 选中的标签放大显示
 */
public class TabPageIndicator extends HorizontalScrollView
	implements PageIndicator{
	
	/** 动画尺寸值  */
	private static final float DENSITY = 0.2f;
	/**
	 * One listener shared by every tab; it reads the page position from the clicked TabView.
	 */
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	/**
	 * Holds the TabViews in page order, so a child's index equals its page position.
	 */
	private final IcsLinearLayout tabContainer;
	/**
	 * Package-visible so TabFadeListener can hide it; onPageSelected checks it for null before any
	 * visibility change.
	 */
	ImageView indicatorIcon;
	private boolean alwaysShow;
	/** 当前选中的位置  */
	private int selectedPosition = 0;
	/** 上一个选中的位置  */
	private int lastPosition = 0;
	/** 隐藏引导浮标  */
	private boolean hideIndicator;

	/**
	 * Receives the pager callbacks this view passes on, since setViewPager takes the pager's
	 * single listener slot for the indicator itself.
	 */
	private ViewPager.OnPageChangeListener pageListener;
	ViewPager viewPager;
	/** 可最大显示的tab的宽度  */
	private int tabMaxWidth;
	/**
	 * The page last passed to setCurrentItem; populateTabs clamps it and onMeasure reapplies it
	 * when the exact width changes.
	 */
	private int currentTab;
	
	/**
	 * The latest scroll request, kept so it can be cancelled when replaced or on detach, and
	 * posted again on attach.
	 */
	Runnable scrollTask;

	/** 滚动状态  */
	private int scrollState;
	
	/**
	 * Read by TabClickListener when the selected tab is clicked again.
	 */
	TabReselectedListener reselectedListener;

	/**
	 * A tab label that stores its page position and caps its own width at tabMaxWidth.
	 */
	final class TabView extends TextView {
		int position;
		
		public TabView(Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
		}

		@Override
		public final void onMeasure(final int widthMeasureSpec,
				final int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
				// With tabMaxWidth 432, a tab that first measures 500 wide is measured again at
				// exactly 432 pixels; a cap of -1 never triggers this.
				super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
	}

	/**
	 * Drag phases for onPageScrolled: NONE at rest, SCROLLING_TO while the left page of the
	 * visible pair is the pager's current item, SCROLLING_AWAY while it is not.
	 */
	private static final class TabScrollState {
		public static final int NONE = 1;
		public static final int SCROLLING_AWAY = 2;
		public static final int SCROLLING_TO = 3;
		private static final int[] values = {
			NONE,
			SCROLLING_AWAY,
			SCROLLING_TO,
		};

		protected TabScrollState() {
		}
	}

	public interface TabReselectedListener {
	}

	public TabPageIndicator(final Context context) {
		this(context, null);
	}

	/**
	 * The tab container is the only child, and is wrap-content wide so it can grow past the
	 * viewport and scroll.
	 */
	public TabPageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);

		tabContainer = new IcsLinearLayout(context, attrs);
		tabContainer.setId(R.id.layout_cs);
		addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 根据适配器重新创建所有标签
	 */
	private void populateTabs() {
		// Clearing first keeps each child index equal to its adapter position, with no tabs left
		// from an earlier build.
		tabContainer.removeAllViews();
		final PagerAdapter adapter = viewPager.getAdapter();
		TabIconProvider iconProvider = null;
		if (adapter instanceof TabIconProvider) {
			iconProvider = (TabIconProvider) adapter;
		}
		final int count = adapter.getCount();
		
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = TabPageIndicator.emptyTitle;
			}
			// The provider takes no position, so every tab receives the same icon.
			final int iconResId = iconProvider != null ? iconProvider.getTabIcon() : 0;
			final TabView tabView = new TabView(getContext());
			tabView.position = i;
			tabView.setFocusable(true);
			tabView.setOnClickListener(tabClickListener);
			tabView.setText(title);
			tabView.setId(i);
			if (iconResId != 0) {
				tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
			}
			// Width 0 with weight 1 splits the container evenly when fillViewport stretches it
			// under an exact width.
			tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		
		// Pulled back to the last tab when not below count.
		if (currentTab >= count) {
			// With 3 pages and currentTab 5 the selection moves to 2; with 0 pages it becomes -1,
			// which matches no tab.
			currentTab = count - 1;
		}
		setCurrentItem(currentTab);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posts the pending scroll task again so the selected tab is brought into view once
		// attached.
		if (scrollTask != null) {
			post(scrollTask);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollTask != null) {
			// Cancelling keeps a queued scroll from running on a detached view.
			removeCallbacks(scrollTask);
		}
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		// An exact width lets fillViewport stretch the container to the viewport, so the weighted
		// tabs fill it even when their text is narrower.
		setFillViewport(lockedExpanded);

		final int childCount = tabContainer.getChildCount();
		// Tabs are capped only when there are at least two and the width is bounded. Above two
		// tabs each may take 40 percent of the width, and exactly two take half, so a width of
		// 1080 gives 432 or 540. Otherwise -1 turns the cap off.
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabMaxWidth = -1;
		}

		// The width is read before and after measuring so a changed exact width can recenter the
		// selected tab.
		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(currentTab);
		}
	}

	@Override
	public void onPageScrollStateChanged(final int arg0) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(arg0);
		}
	}

	/**
	 * 滑动过程中的缩放动画: 当前tab从1.2缩小到1, 下一个tab从1放大到1.2
	 */
	@Override
	public void onPageScrolled(final int position, float positionOffset, final int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		// The left page of the visible pair, which is not always the pager's current item.
		selectedPosition = position;
		invalidate();
		// scrollState starts at 0, which is none of the TabScrollState values, so this check skips
		// it and scaling still applies until a zero offset sets NONE. From NONE, the first
		// positive offset picks SCROLLING_TO if the left page is the current item, else
		// SCROLLING_AWAY.
		if (scrollState == TabScrollState.NONE) {
			if (positionOffset > 0) {
				scrollState = (position == viewPager.getCurrentItem()) ? TabScrollState.SCROLLING_TO : TabScrollState.SCROLLING_AWAY;
			}
		}
		// Flips the phase when the drag crosses the current item, e.g. from SCROLLING_TO to
		// SCROLLING_AWAY once the left page stops being the current item.
		boolean isMiddleReached = position == viewPager.getCurrentItem();
		if (scrollState == TabScrollState.SCROLLING_TO && !isMiddleReached) {
			scrollState = TabScrollState.SCROLLING_AWAY;
		} else if (scrollState == TabScrollState.SCROLLING_AWAY && isMiddleReached) {
			scrollState = TabScrollState.SCROLLING_TO;
		}
		// Offsets below 0.0001 count as settled, so tiny float residue ends the phase and stops
		// the scaling.
		boolean complete = Math.abs(positionOffset) < 0.0001;
		if (complete) {
			positionOffset = 0;
		}
		final View currView = tabContainer.getChildAt(position);
		// getChildAt returns null past the last tab, so on the final page only its own tab is
		// scaled.
		final View nextView = tabContainer.getChildAt(position + 1);
		if (positionOffset == 0F) {
			scrollState = TabScrollState.NONE;
		}
		if (scrollState != TabScrollState.NONE) {
			if (currView != null) {
				// The current tab shrinks from 1.2 toward 1 about its center; at offset 0.5 it is
				// 1.2 - 0.2 * 0.5 = 1.1.
				final float density = 1.2f - DENSITY * positionOffset;
				com.nineoldandroids.view.ViewHelper.setPivotX(currView, currView.getMeasuredWidth() * 0.5f);
				com.nineoldandroids.view.ViewHelper.setPivotY(currView, currView.getMeasuredHeight() * 0.5f);
				com.nineoldandroids.view.ViewHelper.setScaleX(currView, density);
				com.nineoldandroids.view.ViewHelper.setScaleY(currView, density);
			}
			if (nextView != null) {
				// The next tab grows from 1 toward 1.2; at offset 0.5 it is also 1.1, so both tabs
				// meet halfway.
				final float density = 1f + DENSITY * positionOffset;
				com.nineoldandroids.view.ViewHelper.setPivotX(nextView, nextView.getMeasuredWidth() * 0.5f);
				com.nineoldandroids.view.ViewHelper.setPivotY(nextView, nextView.getMeasuredHeight() * 0.5f);
				com.nineoldandroids.view.ViewHelper.setScaleX(nextView, density);
				com.nineoldandroids.view.ViewHelper.setScaleY(nextView, density);
			}
		}
	}

	/**
	 * Used for pages whose adapter returns a null title.
	 */
	private static final CharSequence emptyTitle = "";

	@Override
	public void onPageSelected(final int position) {
		// Hidden mode makes the icon GONE. Otherwise, if alwaysShow is set or the isTeacher check
		// is false, page 0 shrinks the icon away and any other page grows it back when it is GONE.
		// In the remaining case the icon is simply made VISIBLE.
		if (indicatorIcon != null) {
			if (hideIndicator) {
				indicatorIcon.setVisibility(View.GONE);
			} else {
				final boolean onClick = alwaysShow || !MyApplication.getInstance().isTeacher(hideIndicator);
				if (onClick) {
					if (position == 0 && indicatorIcon.getVisibility() == View.VISIBLE) {
						// scaleX shrinks from 1 to 0 over 200 ms, and TabFadeListener makes the
						// icon GONE when the shrink ends.
						final ObjectAnimator fade = ObjectAnimator.ofFloat(indicatorIcon, "scaleX", new float[]{1f,0f}).setDuration(200L);
						fade.addListener(new TabFadeListener(this));
						fade.start();
					} else if (position != 0 && indicatorIcon.getVisibility() == View.GONE) {
						// The icon is made VISIBLE at once while scaleX grows from 0 to 1 over 200
						// ms.
						final ObjectAnimator fade = ObjectAnimator.ofFloat(indicatorIcon, "scaleX", new float[]{0f,1f});
						fade.setDuration(200L).start();
						indicatorIcon.setVisibility(View.VISIBLE);
					}
				} else {
					indicatorIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		// Tab selection and scrolling are updated before the external listener hears of the page.
		setCurrentItem(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
		selectedPosition = position;
		// The previous tab is reset to 1 before the new one is set to 1.2, so selecting the same
		// position again still ends at 1.2; position must be an existing tab index.
		final View oldTabView = tabContainer.getChildAt(lastPosition);
		com.nineoldandroids.view.ViewHelper.setPivotX(oldTabView, oldTabView.getMeasuredWidth() * 0.5f);
		com.nineoldandroids.view.ViewHelper.setPivotY(oldTabView, oldTabView.getMeasuredHeight() * 0.5f);
		com.nineoldandroids.view.ViewHelper.setScaleX(oldTabView, 1f);
		com.nineoldandroids.view.ViewHelper.setScaleY(oldTabView, 1f);
		final View tabView = tabContainer.getChildAt(position);
		com.nineoldandroids.view.ViewHelper.setPivotX(tabView, tabView.getMeasuredWidth() * 0.5f);
		com.nineoldandroids.view.ViewHelper.setPivotY(tabView, tabView.getMeasuredHeight() * 0.5f);
		com.nineoldandroids.view.ViewHelper.setScaleX(tabView, 1.2f);
		com.nineoldandroids.view.ViewHelper.setScaleY(tabView, 1.2f);
		// Stored so the next selection knows which tab to shrink back.
		lastPosition = selectedPosition;
	}

	/**
	 * Moves the pager to item without animation and marks only the tab at item as selected; an
	 * out-of-range item marks no tab.
	 */
	public void setCurrentItem(final int item) {
		if (viewPager != null) {
			currentTab = item;
			viewPager.setCurrentItem(item, false);
			final int tabCount = tabContainer.getChildCount();
			for (int i = 0; i < tabCount; i++) {
				final View child = tabContainer.getChildAt(i);
				final boolean isSelected = i == item;
				child.setSelected(isSelected);
				if (isSelected) {
					final View tab = tabContainer.getChildAt(item);
					// Only the newest scroll is kept: any pending one is cancelled before its
					// replacement is posted to run later on the UI thread.
					if (scrollTask != null) {
						removeCallbacks(scrollTask);
					}
					scrollTask = new ScrollToTabRunnable(this, tab);
					post(scrollTask);
				}
			}
		}
	}

	/**
	 * 设置页面切换监听
	 * 
	 */
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener pageListener1) {
		this.pageListener = pageListener1;
	}

	public void setOnTabReselectedListener(final TabReselectedListener tabReselectedListener) {
		this.reselectedListener = tabReselectedListener;
	}

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 */
	public void setViewPager(final ViewPager view) {
		// Binding the same pager again does nothing, so the tabs are not rebuilt.
		if (viewPager != view) {
			if (viewPager != null) {
				// Releases the old pager so its callbacks no longer reach this view.
				viewPager.setOnPageChangeListener(null);
			}
			final PagerAdapter adapter = view.getAdapter();
			// A pager without an adapter throws IllegalStateException before this view takes it,
			// and any previous pager has already been released by then.
			if (adapter == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}
			viewPager = view;
			// Takes the pager's listener slot; other code receives the callbacks through
			// setOnPageChangeListener.
			view.setOnPageChangeListener(this);
			// Tabs are built only after viewPager is set, since populateTabs and setCurrentItem
			// both read it.
			populateTabs();
		}
	}
}
