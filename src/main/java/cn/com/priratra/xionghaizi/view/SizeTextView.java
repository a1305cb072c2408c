/*
 * Measures the text view with its height spec also used for the width. Under an exact 48-pixel
 * height the width is held to exactly 48 pixels too, and the incoming width spec is ignored.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 以高度的测量值同时作为宽度测量的TextView
 */
public class SizeTextView extends TextView {
	public SizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}
}
