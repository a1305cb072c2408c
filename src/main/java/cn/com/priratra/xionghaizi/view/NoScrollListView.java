/*
 * A ListView that takes the height of all its rows instead of scrolling, for nesting in a
 * scrolling parent.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

   public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   /**
    * 重写该方法，使ListView的高度按全部内容测量
    */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can hold, under AT_MOST, so every row is measured.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
