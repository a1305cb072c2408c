/*
 * ImageButton that, when its XML gives no android background, paints itself with a circular
 * drawable in the fab_background color and shows its icon centered and unscaled.
 */
package cn.com.priratra.xionghaizi.ui.floatactionbarmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import cn.com.priratra.xionghaizi.R;

/**
 * 圆形悬浮按钮: 布局未给背景时用圆形的主题色背景
 */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When attrs is null, as for a button created in code, the circle is always used.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(context.getResources().getColor(R.color.fab_background));
			setBackgroundDrawable(circle);
		}
		setScaleType(ScaleType.CENTER);
	}
}
