/*
 * LinearLayout for tab rows whose constructor reads only the divider drawable, show-dividers mode
 * and divider padding from the given attribute set. It calls super(context) without the set, so
 * other attributes in that set, such as the indicator's own size or background, are not applied to
 * this container.
 */
package cn.com.priratra.xionghaizi.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标签指示器里放标签的横排容器: 只从指示器的属性里取分隔线(android:divider、
 * android:showDividers、android:dividerPadding), 其他属性不作用在容器上。
 */
public class IcsLinearLayout extends LinearLayout {

	private static final int[] DIVIDER_ATTRS = {
			android.R.attr.divider,
			android.R.attr.showDividers,
			android.R.attr.dividerPadding,
	};

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context);
		TypedArray a = context.obtainStyledAttributes(attrs, DIVIDER_ATTRS);
		// The indexes 0, 1 and 2 follow the order of DIVIDER_ATTRS; without the attributes, no
		// dividers are shown and the padding is 0.
		setDividerDrawable(a.getDrawable(0));
		setShowDividers(a.getInt(1, SHOW_DIVIDER_NONE));
		setDividerPadding(a.getDimensionPixelSize(2, 0));
		a.recycle();
	}
}
