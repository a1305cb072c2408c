package cn.com.priratra.xionghaizi.ui.swipeback;

import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;

/**
 * Activity with swipe-to-finish that delegates to a SwipeBackActivityHelper. The helper is created
 * in onCreate, gets onPostCreate after the base class, serves as the fallback for findViewById and
 * supplies the SwipeBackLayout. The two base-class data hooks are left empty.
 */
public class SwipeBackActioBarActivity extends BaseFragmentActivity implements SwipeBackActivityBase{

    private SwipeBackActivityHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHelper stays null until super.onCreate returns, so helper-backed calls must come after
        // that point.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    protected void onGetSaveBundleData(Bundle savedInstanceState) {}

    @Override
    protected void onGetIntentDataAndSetContentView() {}

    @Override
    public View findViewById(int id) {
        // Views missing from the activity's own hierarchy are looked up through the helper.
        View v = super.findViewById(id);
        if(v == null){
            return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void scrollToFinishActivity() {
        // Scrolls the content out through the layout, which then finishes the activity.
        getSwipeBackLayout().scrollToFinishActivity();
    }


    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
