/*
 * Measures the texture view with its width spec also used for the height. An exact 720-pixel width
 * yields an exactly 720-pixel high, square view, and the incoming height spec is ignored.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 以宽度的测量值同时作为高度测量的TextureView
 */
public class SizeTextureView extends TextureView {
	public SizeTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SizeTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
