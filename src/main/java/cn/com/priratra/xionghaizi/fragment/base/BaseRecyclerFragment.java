/*
 * Base for pull-to-refresh RecyclerView screens with a paging footer. onCreateView builds the
 * layout once and wires a RecyclerHandler, an ApiClient, a refresh listener and a footer-click
 * listener. RecyclerHandler passes replies to handleResult, which appends to or replaces dataList,
 * moves the footer between states with setFooterState and may queue a database write. loadMore,
 * setFooterState and handleResult share loadMoreLocked, which keeps more than one next-page
 * request from running at a time. They also share isLocalLoaded, which decides whether a footer in
 * state 1 sends a request. The lock, footer, save flag and isLocalLoaded are kept in the saved
 * instance state.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.BaseEntity;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.ui.customrecycleview.FootResult;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListAdapter;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListRecyclerView;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfLoadMoreListener;
import cn.com.priratra.xionghaizi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<K extends BaseEntity> extends LazyLoadFragment implements YfLoadMoreListener {
    public SwipeRefreshLayout refreshLayout;
    public YfListRecyclerView recyclerView;
    public Handler handler;
    public ApiClient httpManager;
    public ArrayList<K> dataList;
    /**
     * This footer item is shared with the adapter. Its code is the state last set by
     * setFooterState, and a code of 2 lets a tap on the footer retry.
     */
    FootResult footResult = new FootResult(0);
    /**
     * 是否在本地新建数据库
     */
    public boolean isSaveToDb = false;
    public int pageSize = 50;
    public YfListAdapter<K> adapter;
    /**
     * When false, a footer in state 1 ends with onLoadFinished instead of requesting a page.
     */
    public boolean isLocalLoaded = true;
    /**
     * Starts locked, so no page is requested until handleResult sees a page of at least 20 items
     * or a failed footer is tapped.
     */
    protected boolean loadMoreLocked = true;

    /**
     * 在此创建ViewGroup的子界面
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup main_frame_swip);

    protected abstract void loadData();

    /**
     * 在此初始化一些必要的数据
     */
    protected void loadIfReady() {

    }

    protected abstract void onErrorReceived(Message msg);

    protected void onDataLoaded(boolean isLastSuccess) {

    }

    protected void onLoadFinished(boolean isLastSuccess, boolean hasData) {

    }

    /**
     * State 3, or a missing adapter, locks load-more, turns auto load-more off and removes the
     * footer. Any other state shows the footer with that code, adding it if it is absent or
     * refreshing its row. State 1 then asks for the next page only if pull-to-refresh is enabled
     * and isLocalLoaded is true; otherwise onLoadFinished(false, false) ends the attempt.
     */
    public final void setFooterState(int state) {
        if (footResult == null) {
            footResult = new FootResult(0);
        }
        if (state == 3 || adapter == null) {
            loadMoreLocked = true;
            recyclerView.enableAutoLoadMore(null);
            if (adapter != null) adapter.removeFooter(0);
            return;
        }
        if (adapter.getFooters().size() == 0) {
            footResult.setCode(state);
            adapter.addFooter(footResult);
        } else {
            //当回调传递value进来，则修改当前状态,更新holder
            footResult.setCode(state);
            // The footer is the last adapter position: with 1 header, 20 items and 1 footer, that
            // is 1 + 20 + 1 - 1 = 21.
            adapter.notifyItemChanged(adapter.getHeaderCount() + adapter.getData().size() + adapter.getFooterCount() - 1);
        }
        if (state == 1) {
            if (refreshLayout.isEnabled()) {
                if (isLocalLoaded) {
                    requestData(false);
                } else {
                    onLoadFinished(false, false);
                }
            } else {
                onLoadFinished(false, false);
            }
        }
    }

    protected void onDataReceived(Message msg) {

    }

    /**
     * message.obj must be an ArrayList or null. arg1 10 appends a page, arg1 11 replaces the list,
     * and any other arg1 appends and, when arg2 is 13, shows the items and then requests fresh
     * data. For arg1 10 and 11, a page with fewer than 20 items retires the footer with state 3.
     */
    protected final void handleResult(Message message, boolean fromCache) {
        ArrayList resultList = (ArrayList) message.obj;
        if (message.arg1 == 10) {
            if (resultList != null) {
                if (resultList.size() < 20) {
                    setFooterState(3);
                } else {
                    loadMoreLocked = false;
                }
                // Appended pages are saved without clearing the stored rows.
                if (isSaveToDb && fromCache) {
                    if (resultList != null && resultList.size() > 0)
                        saveToDatabase(resultList, false);
                }
                adapter.addData(resultList);
            }
        } else if (message.arg1 == 11) {
            if (resultList != null) {
                isLocalLoaded = true;
                if (resultList.size() >= 20) {
                    loadMoreLocked = false;
                    recyclerView.enableAutoLoadMore(this);
                } else {
                    if (resultList.size() == 0) {
                        adapter.changeMode(3);
                    }
                    setFooterState(3);
                }
                // The received list object itself becomes dataList, so later addAll calls write
                // into it.
                dataList = resultList;
                if (isSaveToDb) {
                    if (fromCache)
                        saveToDatabase(resultList, true);
                }
                onDataLoaded(fromCache);
                adapter.setData(dataList);
            } else {
                adapter.changeMode(3);
                setFooterState(3);
            }
        } else {
            if (resultList != null) {
                if (resultList.size() < pageSize) {
                    isLocalLoaded = true;
                } else {
                    isLocalLoaded = false;
                }
                dataList.addAll(resultList);
                if (dataList != null && dataList.size() > 0) {
                    // With pageSize 50: 30 items turn auto load-more on, while 60 items or 10
                    // items retire the footer.
                    if (dataList.size() >= 20) {
                        if (dataList.size() <= pageSize) {
                            recyclerView.enableAutoLoadMore(this);

                        } else if (dataList.size() > pageSize) {
                            setFooterState(3);
                        }
                    } else {
                        setFooterState(3);
                    }
                } else {
                    setFooterState(3);
                }
            }
            if (message.arg2 == 13) {
                // When arg2 is 13, the items are shown only if any arrived, and fresh data is then
                // requested without stopping the spinner.
                if (dataList.size() > 0)
                    adapter.setData(dataList);
                requestData(true);
            } else {
                adapter.setData(dataList);
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Starts a RecyclerSaveThread only when saving is enabled and the list is non-empty, which is
     * what lets that thread read the first item.
     */
    protected void saveToDatabase(List<K> dataList, boolean fromCache) {
        if (isSaveToDb && dataList != null && dataList.size() != 0)
            new RecyclerSaveThread(this, fromCache, dataList).start();
    }

    protected abstract void requestData(boolean fromCache);

    /**
     * 上啦加载
     */
    @Override
    public void loadMore() {
        // The lock drops repeated scroll callbacks while a page is loading; handleResult or a
        // retry tap releases it.
        if (loadMoreLocked) return;
        loadMoreLocked = true;
        setFooterState(1);
    }

    public void onCreate(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    /**
     * rootView is reused across view re-creation, so the wiring happens only once. A reused view
     * is first detached from its old parent, because Android refuses to add a view that still has
     * a parent.
     */
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = onUserCreateView(inflater, container);
            recyclerView = (YfListRecyclerView) rootView.findViewById(R.id.pulllistview);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The handler is created before the client so that ApiClient.newInstance can bind to
            // it.
            handler = new RecyclerHandler(this);
            httpManager = ApiClient.newInstance(handler);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(new RecyclerRefreshListener(this));
            // loadIfReady runs before setAdapter and setOnFooterViewClickListener, so adapter must
            // be non-null by the time it returns.
            loadIfReady();
            recyclerView.setAdapter(adapter);
            recyclerView.setDivider(0, DensityUtil.dipToPx(getActivity(), 6.0F), 0, 0);
            adapter.setOnFooterViewClickListener(new FooterClickListener(this));
            setViewData(null);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            setViewData(savedInstanceState);
        }

        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        return createContentView(inflater, container);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so that no reply is posted after the fragment is
        // destroyed.
        if (httpManager != null) {
            httpManager.cancelAll();
        }
        if (handler != null) {

            // 如果这里不加入这一行，fragment-activity执行到finish的时候不能被释放
            handler.removeCallbacksAndMessages(null);// 当其为null的时候，会清除全部的消息
            // 必须把handler置为null
            handler = null;
        }

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // Only a restored state carries these values, and the keys match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            isSaveToDb = savedInstanceState.getBoolean("isSaveDataToDB");
            footResult = (FootResult) savedInstanceState.getSerializable("footResult");
            isLocalLoaded = savedInstanceState.getBoolean("isLoadLocalFinish");
            loadMoreLocked = savedInstanceState.getBoolean("loadmoreLock");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putBoolean("isSaveDataToDB", isSaveToDb);
        outState.putSerializable("footResult", footResult);
        outState.putBoolean("isLoadLocalFinish", isLocalLoaded);
        outState.putBoolean("loadmoreLock", loadMoreLocked);
    }
}
