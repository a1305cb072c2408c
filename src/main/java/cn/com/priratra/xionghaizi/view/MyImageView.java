/*
 * An ImageView that is measured with its width spec in both directions, then reports the measured
 * size to an optional OnMeasureListener.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView { 
	/** 
     * 监听控件完成度测量。 
     */  
    private OnMeasureListener listener;  
  
    public MyImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public MyImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
      
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    	// 高度使用与宽度相同的测量规格
    	int width = widthMeasureSpec;  
    	int height = width;  
    	// 拿父类的实现计算结果  
    	super.onMeasure(width, height);
    	// Passes that end with zero width are not reported, so the listener only sees a usable
    	// size; it may still be called on every later measure.
    	if (listener != null && getMeasuredWidth() > 0) {  
    		listener.onMeasured(getMeasuredWidth(), getMeasuredHeight());  
    		} 
    	}  
    	
  
    public void setOnMeasureListener(OnMeasureListener listener) {  
        this.listener = listener;  
    }  
  
    public interface OnMeasureListener {  
        void onMeasured(int width, int height);  
    } 
}
