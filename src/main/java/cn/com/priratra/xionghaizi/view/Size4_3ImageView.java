/*
 * Keeps the image at a 4:3 shape: it measures normally, then overrides the height with three
 * quarters of the measured width.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 课程的ImageView比例为4:3
 */
public class Size4_3ImageView extends ImageView{
	public Size4_3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Size4_3ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Integer division rounds down, so a width of 400 gives 300, and 401 gives 1203 / 4 = 300
        // too; the height spec's limit is not rechecked.
        setMeasuredDimension(measuredWidth, (measuredWidth * 3 ) / 4);

    }
}
