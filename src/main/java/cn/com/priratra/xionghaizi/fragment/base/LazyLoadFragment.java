/*
 * Defers a subclass's data load until the fragment both has a view and is visible to the user,
 * then calls lazyLoad with a flag that is true only for the first load. setUserVisibleHint sets
 * the visible flag and onViewCreated sets the prepared flag, and either one then calls
 * loadIfReady, which acts only when both are set. onDestroyView clears prepared, and all three
 * flags go into the saved state and come back in setViewData.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public abstract class LazyLoadFragment extends BaseFragment {

    public boolean firstVisible = true;
    private boolean visible = false;
    private boolean prepared = false;

    protected abstract void lazyLoad(boolean isFirstVisile);

    /**
     * 记录fragment可见状态
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            // This check applies only before the first load; after it, a hint no longer loads, and
            // only a new view from onViewCreated gives lazyLoad(false).
            if (firstVisible) {
                loadIfReady();
            }
        } else {
            visible = false;
        }
    }

    /**
     * 延时加载视图
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("result", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        prepared = true;
        loadIfReady();
    }

    /**
     * 加载数据
     * 子类实现时，应该判断isFirstVisible决定是否加载数据
     */
    private void loadIfReady() {
        // Either order reaches this point, hint before view or view before hint, and whichever
        // arrives second triggers the load.
        if (prepared && visible) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad(true);
            } else {
                lazyLoad(false);
            }
        }
    }

    public void onLazyReset() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A new view must come through onViewCreated before the next load, so a hint while the
        // view is gone does nothing.
        prepared = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("isFirstUserVisibleHint", firstVisible);
        bundle.putBoolean("isVisible", visible);
        bundle.putBoolean("isPrepared", prepared);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // On a fresh start the bundle is null and the defaults stay; the keys match those written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            firstVisible = savedInstanceState.getBoolean("isFirstUserVisibleHint");
            visible = savedInstanceState.getBoolean("isVisible");
            prepared = savedInstanceState.getBoolean("isPrepared");
        }
    }
}
