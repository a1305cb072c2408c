/*
 * Draws light blue rules under the text like notepaper, one per line, and fills the view's full
 * height even when the text is short. The getter overrides only return the inherited values.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.com.priratra.xionghaizi.ui.emoji.ui.EmojiconTextView;

public class NoteTextView extends EmojiconTextView {
	// 定义空行画笔
	private Paint linePaint;

	public NoteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置空行画笔
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#ADE1FC"));
	}

	@Override
	public int getCompoundPaddingBottom() {
		return super.getCompoundPaddingBottom();
	}

	@Override
	public int getCompoundPaddingTop() {
		return super.getCompoundPaddingTop();
	}

	@Override
	public float getLineSpacingExtra() {
		return super.getLineSpacingExtra();
	}

	@Override
	public float getLineSpacingMultiplier() {
		return super.getLineSpacingMultiplier();
	}

	@Override
	public float getTextSize() {
		return super.getTextSize();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int lineCount = getLineCount(); // 行数
		int height = getHeight(); // 当前文本占的总高度
		int lineHeight = getLineHeight(); // 每一行的高度
		int lineCount1 = height / lineHeight; // 最大行数
		lineCount1++; // 最大行数加1，弥补显示不全行
		if (lineCount < lineCount1) {
			lineCount = lineCount1;
		}
		// paddingTop
		float a = getCompoundPaddingTop();
		// The rule sits one line height below the padding, raised by half the extra line spacing
		// into the gap between lines.
		float b = (float) (a + lineHeight - (getLineSpacingExtra() / 2));
		// 循环绘制空行
		canvas.save();
		// Draws two fewer rules than the line count: a view 300 pixels tall with 50-pixel lines
		// counts 7 and draws 5.
		for (int i = 0; i < lineCount - 2; i++) {
			// 绘制一条线
			canvas.drawLine(0, b, getRight(), b, linePaint);
			b += lineHeight;
		}
		super.onDraw(canvas);
		canvas.restore();
	}

	  @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        float a = getLineCount() * getLineHeight() - (getLineSpacingExtra() / 2);
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    }

}
