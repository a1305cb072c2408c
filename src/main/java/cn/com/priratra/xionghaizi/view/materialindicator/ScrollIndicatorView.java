/*
 * HorizontalScrollView that holds a FixedIndicatorView made in its constructor, so the controller
 * can attach to it as a scrollable tab row. Because the row's parent is this scroll view, its tabs
 * take their content width and it scrolls to centre the selection. The bar, transition and
 * tab-view calls are passed straight to that row.
 */
package cn.com.priratra.xionghaizi.view.materialindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.com.priratra.xionghaizi.view.materialindicator.slidebar.ColorBar;

/**
 * 可横向滚动的标签指示器: 内含一个按内容宽度排列标签的 FixedIndicatorView,
 * 选中或滑动时让当前标签滚到中间
 */
public class ScrollIndicatorView extends HorizontalScrollView {

	final FixedIndicatorView tabsView;

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fills the viewport so a short row of tabs still spans the full width.
		setFillViewport(true);
		// Made with null attributes, so the attributes set on the scroll view are not applied to
		// the row.
		tabsView = new FixedIndicatorView(context, null);
		addView(tabsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollBar(ColorBar bar) {
		tabsView.setScrollBar(bar);
	}

	public void setOnTransitionListener(FixedIndicatorView.OnTransitionListener listener) {
		tabsView.setOnTransitionListener(listener);
	}

	public View getTabView(int position) {
		return tabsView.getTabView(position);
	}
}
