package cn.com.priratra.xionghaizi.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Root of the app's fragments. The content view is built once by onUserCreateView and kept in
 * rootView, then setViewData fills it. When the view is created again (for example when a pager
 * re-attaches the page) the same rootView is detached from its old parent and returned as it is.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    /**
     * 在此创建界面
     */
    protected abstract View onUserCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * 在此初始化界面数据，在onUserCreateView之后调用
     */
    protected abstract void setViewData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = onUserCreateView(inflater, container);
            setViewData(savedInstanceState);
        } else if (rootView.getParent() != null) {
            // A view can have only one parent.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }
}
