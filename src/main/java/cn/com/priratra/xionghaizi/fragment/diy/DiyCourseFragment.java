/*
 * Shows the top-level list of DIY courses, with a back button, a button to the works gallery and a
 * share button. createContentView builds the adapter and injects the views. setViewData fills the
 * title bar, routes all three buttons to onClick, turns off load-more and posts the first refresh.
 * requestData fetches the course list with a callback built on httpManager, and tapping a course
 * opens its classes.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.diy.ShowDiyActivity;
import cn.com.priratra.xionghaizi.adapt.DiyCourseAdapter;
import cn.com.priratra.xionghaizi.entity.DiyCourse;
import cn.com.priratra.xionghaizi.fragment.base.ShareListFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.DiyCourseListCallback;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class DiyCourseFragment extends ShareListFragment<DiyCourse> implements View.OnClickListener {

    @ViewInject(R.id.common_left)
    private ImageView leftButton;

    @ViewInject(R.id.common_title)
    private TextView titleView;

    @ViewInject(R.id.common_right)
    private TextView rightButton;

    @ViewInject(R.id.ib_diy_share)
    private ImageButton shareButton;

    @Override
    protected final void onDataReceived(Message msg) {

    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        adapter = new DiyCourseAdapter(getActivity(), dataList, new DiyCourse());
        View view = inflater.inflate(R.layout.diy_course_list, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * No arguments are set because this screen reads none.
     */
    public static DiyCourseFragment newInstance() {
        DiyCourseFragment fragment = new DiyCourseFragment();
        fragment.setArguments(null);
        return fragment;
    }

    @Override
    protected final void lazyLoad(boolean isFirstVisible) {

    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void requestData(boolean isRefresh) {
        // isRefresh is ignored, and every call asks for the whole list with no paging.
        ApiClient.get("/discover", new DiyCourseListCallback(httpManager));
    }

    @Override
    public final void onClick(View v) {
        // A single listener serves all three buttons and tells them apart by view id; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.common_left:
                getActivity().onBackPressed();
                break;
            case R.id.common_right:
                startActivity(new Intent(getActivity(), ShowDiyActivity.class));
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
            case R.id.ib_diy_share:
                // Shares the course list as a whole with a fixed title and text, not any single
                // course.
                showShareDialog("DIY课程", "我们都爱DIY，欢乐时光尽在‘亲子园’", "http://m.diyshare.example/app/discover/sharediylist");
                break;
        }
    }

    @Override
    protected final void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // The same diy_course_list layout also serves the classes and works screens, and only this
        // screen changes the share button's visibility.
        shareButton.setVisibility(View.VISIBLE);
        titleView.setText("DIY课程");
        leftButton.setOnClickListener(this);
        rightButton.setText("作品展示");
        rightButton.setTextColor(getResources().getColor(R.color.common_bg_1));
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Load-more is off because requestData always fetches the full list.
        listView.setCanLoadMore(false);
        listView.setDividerHeight(1);
        // Only a fresh start posts the first request; after a restore, none is sent here.
        if (savedInstanceState == null) {
            new Handler().post(new DiyCourseRefreshTask(this));
        }
        listView.setOnItemClickListener(new DiyCourseItemClickListener(this));
    }
}
