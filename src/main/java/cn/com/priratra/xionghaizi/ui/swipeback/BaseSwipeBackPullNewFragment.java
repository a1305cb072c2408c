/*
 * Base for swipe-back list fragments that fill a CustomListView from the network and, optionally,
 * from a local database. The view is built once and reused; later onCreateView calls detach the
 * cached rootView from its old parent and inject it again. An ApiClient posts results to a
 * Handler, which routes each message by msg.what to refreshDataAndSaveToDb or to the subclass's
 * success and fail hooks. Inside refreshDataAndSaveToDb, arg1 chooses between appending, replacing
 * or the third, local-paging branch, and arg2 can chain a web load after that branch.
 * Pull-to-refresh and load-more listeners call the subclass's loadWebData and loadLocalData, and
 * the list survives recreation through the saved-instance Bundle.
 */
package cn.com.priratra.xionghaizi.ui.swipeback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BaseEntity;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.view.CustomListView;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSwipeBackPullNewFragment<K extends BaseEntity> extends BaseFragment implements SwipeBackFrameLayout.SwipeListener{

    /**
     * These codes are matched against msg.arg1 (10 and 11) and msg.arg2 (13) in
     * refreshDataAndSaveToDb. Any arg1 other than 10 or 11, including 12, takes the third branch.
     */
    public final static int LOAD_DATA_FINISH = 10;
    public final static int REFRESH_DATA_FINISH = 11;
    public final static int REFRESH_DB_LOCAL_FINISH = 12;
    public final static int REFRESH_DB_THEN_NET = 13;

    /**
     * The subclass must assign this inside onUserCreateViewAndSetTbaseAdapt, because initListView
     * hands it to the list view right after that call. The class of its extra field also names the
     * table that saveDB clears.
     */
    protected BaseListAdapter<K> TBaseAdapter;
    /**
     * Holds the rows on screen. It is restored in onCreate, replaced by a copy on refresh and
     * appended to in the other branches.
     */
    protected List<K> list;
    protected CustomListView listview;
    protected TextView tv_tip_str;
    protected String nodata;
    protected ApiClient httpLoader;
    protected Handler handler;
    protected View View_tip;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected SwipeBackFrameLayout backFrameLayout;

    /**
     * Saving happens only when this flag is set and the message callback passes
     * isCallBackLoadFinish as true. The flag is kept across recreation in the saved-instance
     * Bundle.
     */
    private boolean isSaveDataToDB = false;
    protected boolean isCanLoadMoreData = true;
    /**
     * Page size for local loads. A local page smaller than this marks local data as exhausted, so
     * load-more moves on to the web.
     */
    protected int maxLoadLocalData = 50;
    /**
     * Decides whether load-more reads local data or calls loadWebData. It is set to true by a
     * refresh and recomputed on each local page.
     */
    protected boolean isLoadLocalFinish = false;

    @Override
    public final void onCreate(Bundle savedInstanceState){
        // The list is restored before super.onCreate runs, so later setup sees the saved rows.
        if(savedInstanceState != null){
            list = (List<K>) savedInstanceState.getSerializable("list");
        }
        // From here on the field is non-null as far as this class is concerned, which lets the
        // append branches call addAll without checks.
        if(list == null)
            list = new ArrayList<K>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        onLoadStrTip();
        // First build order matters: the subclass creates the view and sets the adapter, then the
        // list view is looked up, then the handler and ApiClient, the refresh layout and the
        // header plus adapter are set up before injection.
        if(rootView == null){
            rootView = onUserCreateView(inflater, container);
            listview = (CustomListView) rootView.findViewById(R.id.pulllistview);
            initHttpLoader();
            initSwipPullRefresh();
            initListView(true, true);
            ViewUtils.inject(this, rootView);
            setViewData(null);
        }else{
            // A View can have only one parent, so the cached rootView must leave its old container
            // before the fragment returns it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
            ViewUtils.inject(this, rootView);
            setViewData(savedInstanceState);
        }
        // Load-more starts off on every view creation. refreshDataAndSaveToDb turns it back on
        // once a full page arrives.
        listview.setCanLoadMore(false);
        onLoadStrTip();
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    @SuppressLint("HandlerLeak")
    private void initHttpLoader(){
        // The handling runs after super.dispatchMessage and is skipped while the fragment is being
        // removed.
        handler = new Handler(){

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(isRemoving()) return;
                // A -6 message stores the data with saving allowed, notifies the subclass and
                // stops the spinner. A -2 message only updates the list, with saving off.
                if(msg.what == -6){
                    refreshDataAndSaveToDb(msg, true);
                    onHttpRequestSuccess(msg);
                    swipeRefreshLayout.setRefreshing(false);
                }else if(msg.what == -2){
                    refreshDataAndSaveToDb(msg, false);
                }else if(msg.what == -5){
                    onHttpRequestFail(msg);
                    // On a -5 message the tip shows nodata only when no rows are loaded, so
                    // existing rows are not labelled empty.
                    if(list == null || list.size() == 0){
                        tv_tip_str.setText(nodata);
                    }
                    if(msg.arg1 == LOAD_DATA_FINISH){
                        listview.applyAutoLoadMore(false);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }else if(msg.what == -3){
                    // On a -3 message, msg.obj must be non-null because its text becomes the tip.
                    tv_tip_str.setText(msg.obj.toString());
                    onHttpRequestFail(msg);
                    if(msg.arg1 == LOAD_DATA_FINISH){
                        listview.applyAutoLoadMore(false);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }else{
                    onOthersRequest(msg);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        httpLoader = ApiClient.newInstance(handler);
    }

    @SuppressLint("HandlerLeak")
    private void initHttpLoader(boolean isSaveDataToDB){
        this.isSaveDataToDB = isSaveDataToDB;
        handler = new Handler(){

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(isRemoving())return;
                if(msg.what == -6){
                    refreshDataAndSaveToDb(msg, true);
                    onHttpRequestSuccess(msg);
                }else if(msg.what == -2){
                    refreshDataAndSaveToDb(msg, false);
                    onHttpRequestSuccess(msg);
                }else if(msg.what == -5 || msg.what == -3){
                    if(msg.arg1 == LOAD_DATA_FINISH){
                        listview.applyAutoLoadMore(false);
                    }
                    onHttpRequestFail(msg);
                }else{
                    onOtherRequest(msg);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        httpLoader = ApiClient.newInstance(handler);
    }

    /**
     * Hook for unmatched codes from the handler built by initHttpLoader(boolean).
     */
    protected void onOtherRequest(Message msg){

    }

    /**
     * Hook for unmatched codes from the handler built by initHttpLoader().
     */
    protected void onOthersRequest(Message msg){}

    private void initListView(){
        initAddHeadAndFoorView();
        listview.setAdapter(TBaseAdapter);
    }

    private void initListView(boolean isLoadWebDataNeed, boolean isRefreshNeed){
        initListView();
        // With pull-to-refresh enabled, load-more reads local pages until isLoadLocalFinish and
        // then goes to the web. With it disabled, load-more always reads local data.
        listview.setOnLoadListener(new CustomListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                if(swipeRefreshLayout.isEnabled()){
                    if(isLoadLocalFinish){
                        loadWebData(false);
                    }else{
                        loadLocalData(false, false);
                    }
                }else{
                    loadLocalData(false, false);
                }
            }
        });
    }

    private void initSwipPullRefresh(){
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a network, the tip header is removed and re-added when the list is empty,
                // so it shows exactly once, and then a clearing web load starts. Without a network
                // the user sees a toast and the spinner stops.
                tv_tip_str.setText("加载中...");
                if(NetworkUtil.isNetworkAvailable(getActivity())){
                    if(list == null || list.size() == 0){
                        listview.removeHeaderView(View_tip);
                        listview.addHeaderView(View_tip);
                    }
                    loadWebData(true);
                }else{
                    ToastHelper.showToast("请检查网络!");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    //供子类重写
    protected void LoadDataFinish(boolean isRefre){

    }

    protected void initAddHeadAndFoorView(){
        // The header is inflated without a parent and added before setAdapter in initListView.
        View_tip = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        tv_tip_str = (TextView) View_tip.findViewById(R.id.tv_tip_str);
        listview.addHeaderView(View_tip);
    }

    //自由定义本地加载
    protected void loadLocalData(boolean isClearData, boolean isWebLeadEnd){

    }

    //必须重写
    protected abstract void loadWebData(boolean isClearData);

    /**
     * Final so that every subclass has to go through the hook that both builds the view and sets
     * TBaseAdapter.
     */
    @Override
    protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container){
        return onUserCreateViewAndSetTbaseAdapt(inflater, container);
    }

    protected abstract View onUserCreateViewAndSetTbaseAdapt(LayoutInflater inflater, ViewGroup container);


    /**
     * Applies msg.obj as a List<K>. Passing false for isCallBackLoadFinish suppresses saving, and
     * in the refresh branch it is forwarded to LoadDataFinish.
     */
    protected void refreshDataAndSaveToDb(Message msg, boolean isCallBackLoadFinish){
        //设置adapter中的数据。
        List<K> dataList = (List<K>) msg.obj;
        if(msg.arg1 == LOAD_DATA_FINISH){
            if(dataList != null){
                // Twenty rows count as a full page. For example, 20 rows turn auto load-more on,
                // while 15 rows turn load-more off; both cases are appended.
                if(dataList.size() >= 20){
                    listview.applyAutoLoadMore(true);
                }else{
                    listview.setCanLoadMore(false);
                }
                list.addAll(dataList);
                if(isSaveDataToDB && isCallBackLoadFinish && dataList.size() > 0){
                    saveDB(dataList, false);
                }
                TBaseAdapter.setItems(list);
            }
        }else if(msg.arg1 == REFRESH_DATA_FINISH){
            if(dataList != null){
                // After a refresh, later load-more calls go to the web instead of to local data.
                isLoadLocalFinish = true;
                if(dataList.size() >= 20){
                    listview.setCanLoadMore(true);
                }else{
                    listview.setCanLoadMore(false);
                }
                // The field now refers to a copy of the message's list, so later appends do not
                // reach the list being saved.
                list = new ArrayList<K>(dataList);
                if(isSaveDataToDB && isCallBackLoadFinish && dataList.size() > 0){
                    // With isInit true, the table is cleared before these rows are written.
                    saveDB(dataList, true);
                }
                LoadDataFinish(isCallBackLoadFinish);
                // The tip header is removed when rows exist. When there are none it is re-added
                // below the nodata text, with a removal first so it is not added twice.
                if(list != null && list.size() > 0){
                    listview.removeHeaderView(View_tip);
                }else{
                    tv_tip_str.setText(nodata);
                    listview.removeHeaderView(View_tip);
                    listview.addHeaderView(View_tip);
                }
                TBaseAdapter.setItems(list);
            }else{
                // With no data, the current list is left unchanged and only the tip and load-more
                // change.
                tv_tip_str.setText(nodata);
                listview.setCanLoadMore(false);
            }
        }else{
            if(dataList != null){
                // Example with maxLoadLocalData at 50, starting from an empty list: 50 rows give
                // size 50, so local loading is not finished and load-more is turned on; 30 more
                // give 80, so local loading is finished and auto load-more is turned on; 15 rows
                // alone disable load-more. A size between 21 and 49 changes neither setting.
                if(dataList.size() < maxLoadLocalData){
                    isLoadLocalFinish = true;
                }else{
                    isLoadLocalFinish = false;
                }
                list.addAll(dataList);
                if(list != null && list.size() > 0){
                    listview.removeHeaderView(View_tip);
                    if(list.size() > 20){
                        if(list.size() == maxLoadLocalData){
                            listview.setCanLoadMore(true);
                        }else if (list.size() > maxLoadLocalData){
                            listview.applyAutoLoadMore(true);
                        }
                    }else{
                        listview.setCanLoadMore(false);
                    }
                }else{
                    listview.setCanLoadMore(false);
                }
                TBaseAdapter.setItems(list);
            }else{
                listview.setCanLoadMore(false);
            }
            // REFRESH_DB_THEN_NET goes on to a clearing web load and leaves the spinner running.
            // Otherwise the spinner stops here.
            if(msg.arg2 == REFRESH_DB_THEN_NET){
                loadWebData(true);
            }else{
                tv_tip_str.setText(nodata);
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    protected void onLoadStrTip() {
        // Default empty-state text. Subclasses override this to change it; it is applied before
        // and after view setup.
        nodata = "暂无数据";
    }

    protected abstract void onHttpRequestSuccess(Message msg);

    protected abstract void onHttpRequestFail(Message msg);
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // The first build passes null, so the flag is restored only when a view is rebuilt with a
        // Bundle.
        if(savedInstanceState != null){
            isSaveDataToDB = savedInstanceState.getBoolean("isSaveDataToDB");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSaveDataToDB", isSaveDataToDB);
        // Throws ClassCastException if the list is not Serializable. The rows in it must also be
        // serializable for the Bundle to be written.
        outState.putSerializable("list", (Serializable) list);
    }

    @SuppressWarnings("unchecked")
    protected void saveDB(final List<K> list, final boolean isInit){
        // Writes on a new thread so database work stays off the UI thread. A DbException is only
        // printed, so a failed save leaves the screen unaffected.
        new Thread(){

            public void run(){
                try {
                    if(isInit)
                        DbManager.getInstance().getDbUtils().delete((Class<K>) TBaseAdapter.extra.getClass(), null);
                    DbManager.getInstance().getDbUtils().saveAll(list);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setSaveDataToDB(boolean isSaveDataToDB) {
        this.isSaveDataToDB = isSaveDataToDB;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pending requests are cancelled and queued messages dropped, so no result reaches a
        // destroyed fragment.
        if(httpLoader != null)httpLoader.cancelAll();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Needs a framelayout_swipback view in rootView, as the swipe-back base class does.
        backFrameLayout = (SwipeBackFrameLayout) rootView.findViewById(R.id.framelayout_swipback);
        backFrameLayout.addSwipeListener(this);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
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
        // A completed swipe behaves like the back key.
        getActivity().onBackPressed();
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {

    }

    @Override
    public void onScrollOverThreshold() {

    }
}
