/*
 * Abstract activity with swipe-to-finish that delegates to a SwipeBackActivityHelper. The helper
 * is created and configured in onCreate, finishes setup in onPostCreate, backs findViewById and
 * supplies the SwipeBackLayout used to toggle the gesture or scroll the activity away.
 */
package cn.com.priratra.xionghaizi.ui.swipeback;

import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;

public abstract class SwipeBackActivity extends BaseFragmentActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        // Edge tracking is set on the layout as soon as the helper exists, before the first
        // onPostCreate.
        mHelper.getSwipeBackLayout().setEdgeTrackingEnabled(4);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The null check covers findViewById calls made during super.onCreate, before the helper
        // exists.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Turns the swipe gesture on or off on the layout.
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
