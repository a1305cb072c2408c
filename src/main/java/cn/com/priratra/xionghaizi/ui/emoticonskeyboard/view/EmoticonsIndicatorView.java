/*
 * Draws one round dot per pager page and recolors the dots whenever the selected index changes;
 * the pager drives it through init, setIndicatorCount, playTo and playBy.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 表情面板下方的页码圆点, 当前页的点为深色
 */
public class EmoticonsIndicatorView extends LinearLayout {

	private static final int DOT_DP = 6;
	private static final int COLOR_SELECTED = 0xFF888888;
	private static final int COLOR_NORMAL = 0xFFD8D8D8;

	private int selected;

	public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 建立 count 个点, 选中第一个
	 */
	public void init(int count) {
		selected = 0;
		setIndicatorCount(count);
	}

	public void setIndicatorCount(int count) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (DOT_DP * density);
		// At density 2 each dot is 12 px, with 6 px margins on every side.
		int margin = (int) (DOT_DP * density / 2);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			// Each dot gets its own drawable, so refresh can color one without affecting the
			// others.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(shape);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			addView(dot, params);
		}
		// Keeps the selection inside the new range: selected 5 with count 3 becomes 2, and count 0
		// gives 0.
		if (selected >= count) {
			selected = Math.max(0, count - 1);
		}
		refresh();
	}

	public void playTo(int position) {
		selected = position;
		refresh();
	}

	/**
	 * Only the new position is used; the old one is ignored.
	 */
	public void playBy(int oldPosition, int newPosition) {
		selected = newPosition;
		refresh();
	}

	/**
	 * Relies on every child background being the GradientDrawable set in setIndicatorCount.
	 */
	private void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground())
					.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
