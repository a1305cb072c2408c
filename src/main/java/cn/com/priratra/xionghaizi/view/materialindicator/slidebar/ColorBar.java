/*
 * Draws a filled rectangle 3 dp tall in one colour, from left to right and ending at the given
 * bottom. FixedIndicatorView calls it with the bar's current edges and its own height.
 */
package cn.com.priratra.xionghaizi.view.materialindicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 指示器底部的纯色滑块: 画在选中标签下方, 随页面滑动移动
 */
public class ColorBar {

	/** 滑块高度 3dp */
	private final int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorBar(Context context, int color) {
		// Converts 3 dp to pixels, rounded: at density 1.5 it is 4.5 + 0.5, which gives 5 px.
		this.height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		paint.setColor(color);
	}

	/**
	 * 在 [left, right] 之间、贴着 bottom 画出滑块
	 */
	public void draw(Canvas canvas, float left, float right, int bottom) {
		canvas.drawRect(left, bottom - height, right, bottom, paint);
	}
}
