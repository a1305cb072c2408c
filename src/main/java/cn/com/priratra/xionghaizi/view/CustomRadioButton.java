/*
 * A RadioButton that can paint a filled red dot over its normal drawing, switched by
 * setRedPointShow; onDraw uses an anti-aliased paint that initPaint creates once.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.com.priratra.xionghaizi.util.DensityUtil;

public class CustomRadioButton extends RadioButton {
	private int radius;
	Paint paint;
	private boolean showRedPoint = false;

	public CustomRadioButton(Context context) {
		super(context);
		initPaint();
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(0xffff0000);
		paint.setAntiAlias(true);
		// The default radius is dipToPx of 5; setRadius later replaces it with the given value as
		// is and redraws.
		radius = DensityUtil.dipToPx(getContext(), 5.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showRedPoint) {
			// The center sits dipToPx(15) right of the horizontal middle and dipToPx(7) below the
			// top edge.
			canvas.drawCircle(
					getWidth() / 2 + DensityUtil.dipToPx(getContext(), 15.0F),
					DensityUtil.dipToPx(getContext(), 7.0F), radius, paint);
		}
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setRedPointShow(boolean isShow) {
		this.showRedPoint = isShow;
		invalidate();
	}

}
