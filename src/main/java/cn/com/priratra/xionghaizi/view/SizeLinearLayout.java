/*
 * Measures the layout with its width spec reused as the height spec, so the height is bound by the
 * same size and mode as the width; an exact 300-pixel width also fixes the height at 300.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SizeLinearLayout extends LinearLayout {
	public SizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
