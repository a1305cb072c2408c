/*
 * Shows a level as a row of vertical bars, grey behind and green over the first activeCount.
 * onMeasure fits as many bars as the width allows, and setCount1 turns a percentage into a lit-bar
 * count from that number, so a call made before measuring uses the default of 50.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.priratra.xionghaizi.R;

public class PCMView extends View {

	public int activeCount;

	private int barCount=50;//总共多少竖线
	private int barWidth=5;//竖线的宽度，也是线间距
	private Paint inactivePaint = new Paint();
	private Paint activePaint;

	public PCMView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inactivePaint.setColor(getResources().getColor(R.color.color_dedede));
		inactivePaint.setStyle(Paint.Style.FILL);

		activePaint = new Paint();
		activePaint.setColor(Color.GREEN);
		activePaint.setStyle(Paint.Style.FILL);
	}
     /*
      * 画背景条
      */
	@Override
	protected void onDraw(Canvas canvas) {
		// Bar i covers x from 10i to 10i + 5.
		for(int i = 0 ; i < barCount ; i++)
			canvas.drawRect(i*(barWidth+barWidth), 0, i*(barWidth+barWidth)+barWidth,getHeight(), inactivePaint);

		for(int i = 0 ; i < activeCount ; i++)
			canvas.drawRect(i*(barWidth+barWidth), 0, i*(barWidth+barWidth)+barWidth,getHeight(), activePaint);
	}
    /*
     * 根据View的尺寸来设置条数
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		barCount = getMeasuredWidth()/(barWidth*2);
	}
    /*
     * 参数0~100表示百分比，根据百分比设置点亮条数
     */
	public void setCount1(int value) {
		if(value>100)
			value = 100;
		// Values above 100 are clamped but negatives are not. With 50 bars, 37 lights (int)(0.37 *
		// 50) = 18 bars, and a negative value lights none.
		activeCount = (int)(value/100.0*barCount);
		invalidate();
	}
}
