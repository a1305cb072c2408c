/*
 * Base for pull-to-refresh list screens built on a CustomListView inside a SwipeRefreshLayout.
 * onCreateView builds the layout once, wires a ListHandler to a new ApiClient and attaches the
 * refresh and load-more listeners. Subclasses send requests in requestData, and ListHandler passes
 * the replies to handleResult. handleResult appends to or replaces dataList, switches load-more
 * and the empty-view header, and can pass the page to a background thread that stores it in the
 * database. The subclass supplies adapter, which onCreateView hands to the list.
 */
package cn.com.priratra.xionghaizi.fragment.base;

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
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<K> extends LazyLoadFragment {
    public SwipeRefreshLayout refreshLayout;
    public CustomListView listView;
    public View headerView;
    public Handler handler;
    public ApiClient httpManager;
    /**
     * Created in onCreate so that handleResult can append to it from the first reply. A reply with
     * arg1 11 replaces it with the received list.
     */
    public List<K> dataList;
    public TextView emptyTextView;
    public BaseListAdapter<K> adapter;
    private boolean autoLoadAll = false;
    /**
     * handleResult compares this with the size of a page and with the size of dataList in its last
     * branch.
     */
    public int pageSize = 50;
    public String emptyText;
    public boolean hasMore = true;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup viewGroup);

    protected abstract void loadData();

    protected abstract void onDataReceived(Message msg);

    protected abstract void requestData(boolean refreshData);

    protected void onLoadFinished(boolean isLastSuccess, boolean hasData) {
    }

    protected void onErrorReceived(Message msg) {
    }

    /**
     * Adds the empty-view layout as a list header; its tip text is later set to emptyText when
     * there is nothing to show. onCreateView calls this before setAdapter.
     */
    protected void loadIfReady() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        emptyTextView = (TextView) headerView.findViewById(R.id.tv_tip_str);
        listView.addHeaderView(headerView);
        listView.setCanLoadMore(true);
    }

    /**
     * message.obj must be a List of K or null. arg1 10 appends a page, arg1 11 replaces dataList,
     * and any other arg1 appends and, when arg2 is 13, asks for fresh data. For arg1 10 and 11,
     * load-more stays on only when the page holds at least 20 items.
     */
    protected void handleResult(Message message, boolean isFirstPage) {
    	List datas = (List) message.obj;
        if (message.arg1 == 10) {
            // A null page changes neither the list nor the load-more state here.
            if (datas != null) {
                if (datas.size() >= 20) {
                    listView.applyAutoLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
                dataList.addAll(datas);
                if (autoLoadAll && isFirstPage && datas.size() > 0) {
                    // Passing false means the stored rows are kept and this page is added to them.
                    saveToDatabase(datas, false);
                }
                adapter.setItems(dataList);
            }
        } else if (message.arg1 == 11) {
            if (datas != null) {
                hasMore = true;
                if (datas.size() >= 20) {
                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
                // The received list object itself becomes dataList, so later appends write into
                // it.
                dataList = datas;
                if (autoLoadAll && isFirstPage) {
                    // Passing true makes ListSaveThread clear the stored rows before it saves this
                    // page.
                    saveToDatabase(datas, true);
                }
                onRefreshComplete(isFirstPage);
                if (dataList == null || dataList.size() <= 0) {
                    emptyTextView.setText(emptyText);
                    // Removing the header before adding it keeps a single copy of it while the
                    // list is empty.
                    listView.removeHeaderView(headerView);
                    listView.addHeaderView(headerView);
                } else {
                    listView.removeHeaderView(headerView);
                }
                adapter.setItems(dataList);
            } else {
                emptyTextView.setText(emptyText);
                listView.setCanLoadMore(false);
            }
        } else {
            if (datas != null) {
                if (datas.size() < pageSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                dataList.addAll(datas);
                if (dataList == null || dataList.size() <= 0) {
                    listView.setCanLoadMore(false);
                } else {
                    listView.removeHeaderView(headerView);
                    // Example with pageSize 50: 30 items keep manual load-more on, 60 items switch
                    // to auto load-more, and 10 items turn load-more off.
                    if (dataList.size() >= 20) {
                        if (dataList.size() <= pageSize ) {
                            listView.setCanLoadMore(true);
                        } else if (dataList.size() > pageSize) {
                            listView.applyAutoLoadMore(true);
                        }
                    } else {
                        listView.setCanLoadMore(false);
                    }
                }
                adapter.setItems(dataList);
            } else {
                listView.setCanLoadMore(false);
            }

            // With arg2 13, fresh data is requested right after these items are shown; otherwise
            // the spinner is stopped here.
            if (message.arg2 == 13) {
                requestData(true);
            } else {
                emptyTextView.setText(emptyText);
                refreshLayout.setRefreshing(false);
            }
        }
    }

    protected void initEmptyText() {
        emptyText = "暂无数据";
    }

    protected void onRefreshComplete(boolean fromCache) {
    }

    public void setAutoLoadAll(boolean autoLoadAll) {
        this.autoLoadAll = autoLoadAll;
    }

    /**
     * Returns at once. The write happens on a new ListSaveThread, whose fromServer flag decides
     * whether the stored rows are cleared first.
     */
    protected void saveToDatabase(List<K> dataList, boolean fromServer) {
    	//将数据在后台线程中保存到数据库
        new ListSaveThread(this, fromServer, dataList).start();
    }

    public void onCreate(Bundle savedInstanceState) {
        dataList = new ArrayList<K>();
        super.onCreate(savedInstanceState);
    }

    public final View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so the list, handler and listeners are built
        // only the first time.
        if (rootView == null) {
        	//子类需在该处实现创建布局
            rootView = onUserCreateView(inflater, viewGroup);
            listView = (CustomListView) rootView.findViewById(R.id.pulllistview);
            // The handler is created first because ApiClient.newInstance binds the client to it.
            handler = new ListHandler(this);
            httpManager = ApiClient.newInstance(handler);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
            // loadIfReady adds the header before setAdapter attaches the adapter.
            loadIfReady();
            listView.setAdapter(adapter);
            listView.setOnLoadListener(new ListLoadMoreListener(this));
            setViewData(null);
        } else {
            // A reused view must leave its old parent before it is returned, or adding it again
            // throws IllegalStateException.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            setViewData(savedInstanceState);
        }
        // Load-more starts off each time the view is created; handleResult turns it back on.
        listView.setCanLoadMore(false);
        initEmptyText();

        
        return rootView == null ? super.onCreateView(inflater, viewGroup, savedInstanceState) : rootView;
    }

    protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        return createContentView(inflater, container);
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancelling the requests and clearing the queue keeps replies from reaching a destroyed
        // fragment.
        if (httpManager != null) {
            httpManager.cancelAll();
        }
        //取消所有的消息
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
