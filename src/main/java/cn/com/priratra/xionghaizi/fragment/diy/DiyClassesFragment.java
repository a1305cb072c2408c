/*
 * Lists the classes under one DIY course, whose id and name arrive in the fragment arguments.
 * createContentView reads the arguments, builds the adapter and wires the back and share buttons.
 * setViewData then turns off load-more, posts the first refresh and opens a detail screen when an
 * item is tapped. requestData fetches the list for classId with a callback built on httpManager.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.DiyClassesAdapter;
import cn.com.priratra.xionghaizi.entity.DiyClasses;
import cn.com.priratra.xionghaizi.fragment.base.ShareListFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.DiyClassesCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class DiyClassesFragment extends ShareListFragment<DiyClasses> {

    @ViewInject(R.id.common_left)
    private ImageView leftButton;

    @ViewInject(R.id.common_title)
    TextView titleView;

    @ViewInject(R.id.common_right)
    private TextView shareButton;

    /**
     * Set from the arguments in createContentView and used both in the request path and by
     * ShareClickListener to build the share link.
     */
    String classId;

    @Override
    protected void onDataReceived(Message msg) {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // getArguments returns null when none were set, so callers must use newInstance with a
        // bundle that holds diyclassesID and diyclassesName.
        classId = getArguments().getString("diyclassesID");
        adapter = new DiyClassesAdapter(getActivity(), dataList, new DiyClasses());
        View view = inflater.inflate(R.layout.diy_course_list, container, false);
        ViewUtils.inject(this, view);
        titleView.setText(getArguments().getString("diyclassesName"));
        leftButton.setOnClickListener(new BackClickListener(this));
        shareButton.setText("分享");
        shareButton.setOnClickListener(new ShareClickListener(this));
        return view;
    }

    public static DiyClassesFragment newInstance(Bundle bundle) {
        DiyClassesFragment fragment = new DiyClassesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad(boolean isFirstVisible) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void requestData(boolean isRefresh) {
        ApiClient.get("/discover/course/" + classId, new DiyClassesCallback(httpManager));
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        listView.setCanLoadMore(false);
        // Only a fresh start posts the first request, and the post runs after the current work on
        // the main thread. After a restore, no request is sent here.
        if (savedInstanceState == null) {
            new Handler().post(new DiyClassesRefreshTask(this));
        }
        listView.setOnItemClickListener(new DiyClassesItemClickListener(this));
    }
}
