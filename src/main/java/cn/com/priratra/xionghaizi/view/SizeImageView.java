/*
 * Calls a registered listener at the end of each measure pass that produced a nonzero width.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 测量完成后通知监听器的ImageView
 */
public class SizeImageView extends ImageView {

	private MeasureListener measureListener;
	public SizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SizeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measuring can run several times per layout, so onMeasured may be called repeatedly;
		// passes with width 0 or no listener are skipped.
		if(measureListener != null && getMeasuredWidth() > 0){
			getMeasuredWidth();
			getMeasuredHeight();
			measureListener.onMeasured();
		}
	}
	
	/**
	 * Passing null stops the notifications.
	 */
	public void setOnMeasureListener(MeasureListener iMeasureListener){
		measureListener = iMeasureListener;
	}
	
	public interface MeasureListener{
		public void onMeasured();
	}
}
