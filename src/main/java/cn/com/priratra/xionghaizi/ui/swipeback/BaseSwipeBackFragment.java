/*
 * Base for fragments inside a swipe-to-go-back frame. Once the view exists, it finds the
 * SwipeBackFrameLayout with id framelayout_swipback in rootView and registers itself as that
 * layout's swipe listener, then unregisters when the view is destroyed. A finished swipe presses
 * back on the host activity, and an edge touch hides the soft keyboard. onCreate and onCreateView
 * are final pass-throughs, so subclasses cannot override them.
 */
package cn.com.priratra.xionghaizi.ui.swipeback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;

public abstract class BaseSwipeBackFragment extends BaseFragment implements SwipeBackFrameLayout.SwipeListener{

    protected SwipeBackFrameLayout backFrameLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // rootView must contain a view with this id. Otherwise findViewById returns null and the
        // next line throws a NullPointerException.
        backFrameLayout = (SwipeBackFrameLayout) rootView.findViewById(R.id.framelayout_swipback);
        backFrameLayout.addSwipeListener(this);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The null check covers a view that was destroyed before onViewCreated assigned
        // backFrameLayout.
        if(backFrameLayout != null){
            backFrameLayout.removeSwipeListener(this);
        }
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {

    }
    /**
     * 滑动返回完成
     * */
    @Override
    public void onScrollComplete() {
        getActivity().onBackPressed();
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
        // Hides the keyboard as soon as an edge drag starts, so it is already gone while the page
        // slides away.
        DensityUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onScrollOverThreshold() {

    }

}
