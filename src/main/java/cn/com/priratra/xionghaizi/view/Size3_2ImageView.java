package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 课程的ImageView比例为3:2
 */
public class Size3_2ImageView extends ImageView {

	private MeasureListener measureListener;
	public Size3_2ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Size3_2ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is two thirds of the width spec's size, in its mode, so the incoming
		// heightMeasureSpec is never consulted.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 3 * 2, MeasureSpec.getMode(widthMeasureSpec)));
		if(measureListener != null && getMeasuredWidth() > 0){
			getMeasuredWidth();
			getMeasuredHeight();
		}
	}
	
	public void setOnMeasureListener(MeasureListener iMeasureListener){
		measureListener = iMeasureListener;
	}
	
	public interface MeasureListener{
	}
}
