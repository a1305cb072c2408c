/*
 * A ViewPager whose swiping can be switched off with setEnableTouchScroll. While disabled, it
 * intercepts every touch so its pages get none, then ignores the events itself, so no page changes
 * by touch.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ScrollViewPager extends ViewPager {
    private boolean enableTouchScroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPager(Context context, AttributeSet attrs, ViewGroup.LayoutParams params) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableTouchScroll) {
            try {
                // An IllegalArgumentException from the pager's own handling is treated as not
                // intercepting, which leaves the event to the child.
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.enableTouchScroll) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setEnableTouchScroll(boolean enable) {
        this.enableTouchScroll = enable;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }
}
