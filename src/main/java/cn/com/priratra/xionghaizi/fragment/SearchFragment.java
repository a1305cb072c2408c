/*
 * Post search screen built on the shared recycler base: the typed keyword, topic zone, school id
 * and user type go to httpManager.searchTopics, and the results fill the inherited list. A search
 * starts from the keyboard action or a pull-to-refresh, and both call requestData(true); loading
 * more passes the last result's updatetime as a cursor. lazyLoad and loadData are empty, so
 * nothing loads until the user searches.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.PostListAdapter;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.base.BaseRecyclerFragment;
import cn.com.priratra.xionghaizi.view.ToastHelper;

/**
 * 搜索
 *
 */
public final class SearchFragment extends
        BaseRecyclerFragment<Post> {
    int clickedPosition;
    private String schoolId;
    EditText searchEdit;
    boolean isVisit;
    private String topicZone;

    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    /**
     * s is the paging cursor, null for a new search; the keyword is read from the field at call
     * time, so paging uses whatever text is there now.
     */
    private void search(String s, boolean isReset) {
        httpManager.searchTopics( s, searchEdit.getText().toString(), topicZone,
                schoolId, isReset, MyApplication.getInstance().getUserType());
    }

    @Override
    protected final View createContentView(LayoutInflater inflater,
                                           ViewGroup container) {
        Bundle bundle = getArguments();
        // school_id defaults to an empty string.
        schoolId = (getArguments().getString("school_id",""));
        topicZone = getArguments().getString("topic_zone");
        this.isVisit = bundle.getBoolean("isVisit", false);
        adapter = new PostListAdapter(getActivity(), dataList,isVisit,"-1",getArguments().getInt("type", 1));
        // Starts in mode 3 with an empty tip, so no empty-result message shows before the first
        // search; requestData sets the tip to 搜索结果为空 before each query.
        adapter.mMode=3;
        adapter.noteDataTip = "";
        adapter.setOnItemClickListener(new SearchItemClickListener(this));
        return inflater.inflate(R.layout.search, container, false);
    }

    @Override
    protected final void lazyLoad(boolean isVisibleToUser) {}

    @Override
    protected final void loadData() {}


    @Override
    protected final void onErrorReceived(Message msg) {
        if (msg != null && msg.obj != null) {
            ToastHelper.showToast( msg.obj.toString());
        }
    }

    @Override
    protected final void requestData(boolean isRefresh) {
        adapter.noteDataTip = "搜索结果为空";
        if (isRefresh) {
            search(null, isRefresh);
        } else {
            // Loading more needs at least one result in dataList.
            search((dataList.get(dataList
                    .size() - 1)).getUpdatetime(), isRefresh);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty school_id is saved instead of the current schoolId, so a recreated fragment
        // searches without a school id.
        outState.putString("school_id", "");
        outState.putString("topic_zone", topicZone);
        outState.putBoolean("isVisit", isVisit);
    }

    @Override
    protected final void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        if (savedInstanceState != null) {
            schoolId = savedInstanceState.getString("school_id", "");
            topicZone = savedInstanceState.getString("topic_zone","");
            isVisit = savedInstanceState.getBoolean("isVisit", false);
        }
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        EditText editView = searchEdit;
        new Handler().postDelayed( new SearchEditRunnable(this, editView), 200);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        ((TextView) rootView.findViewById(R.id.tv_cancel))
                .setOnClickListener(new SearchCancelClickListener(this));
        // Pull-to-refresh goes through SearchRefreshListener, which refuses an empty keyword.
        refreshLayout.setOnRefreshListener(new SearchRefreshListener(this));
    }
}
