/*
 * Draws green horizontal rules across the whole edit box, one per text line, so the text appears
 * on ruled lines. The rules are painted first and the normal text drawing happens over them.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 格子文本框
 */
public class BingEditText extends EditText {
	private Paint paint = new Paint();

	public BingEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
	}

	@Override
	public float getTextSize() {
		return super.getTextSize();
	}

	@Override
	public int getCompoundPaddingTop() {
		return super.getCompoundPaddingTop();
	}

	@Override
	public int getCompoundPaddingBottom() {
		return super.getCompoundPaddingBottom();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		float endX = canvas.getWidth();
		// The rule count is the canvas height divided by the line height, truncated. For example,
		// 300 px over 40 px lines gives 7 rules.
		int count = (int) ((float) canvas.getHeight() / getLineHeight());

		// The first rule sits at the extended top padding, which lines the rules up with the text
		// rather than with the view's edge.
		int lineY = getExtendedPaddingTop();
		for (int i = 0; i < count; i++) {
			canvas.drawLine(0, lineY, endX, lineY, paint);
			// Each step is the line height, which already includes the extra line spacing, so
			// the rules follow the text's line pitch.
			lineY += getLineHeight();
		}
		// The superclass draws after the rules so the text and cursor paint on top of them.
		super.onDraw(canvas);
	}
}
