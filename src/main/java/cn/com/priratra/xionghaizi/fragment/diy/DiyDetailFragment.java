/*
 * Shows one DIY class with a title, two web tabs and a play button for its video. onUserCreateView
 * reads the class id from the arguments, and setViewData sends the detail request. onDataReceived
 * stores the returned detail, sets the title and only then attaches the pager and tab indicator.
 * Both the pager adapter and onPlay read the stored courseDetail, so neither has anything to show
 * before a response arrives.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.VideoPlayerActivity;
import cn.com.priratra.xionghaizi.entity.DiyCourseDetail;
import cn.com.priratra.xionghaizi.fragment.WebFragment;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.DiyCourseCallback;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.DiyLabelIndicator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public final class DiyDetailFragment extends BaseHttpFragment {

    @ViewInject(R.id.vp_course_details)
    private ViewPager viewPager;

    @ViewInject(R.id.common_title)
    private TextView titleView;

    @ViewInject(R.id.common_left)
    private ImageView backButton;

    @ViewInject(R.id.indicator_home_tab)
    private DiyLabelIndicator indicator;

    /**
     * Tab titles are listed in page order, and getCount follows this length, so a third title
     * would add a page that getItem fills from the description.
     */
    public static final String[] tabTitles = new String[]{"图文介绍", "课程目标"};

    private String courseName;

    private String courseId;

    /**
     * Stays null until a response arrives; the pager is attached only once this is set, and onPlay
     * checks it.
     */
    private DiyCourseDetail courseDetail;

    @Override
    protected void onErrorReceived(Message msg) {

    }

    @Override
    protected void onDataReceived(Message msg) {
        // A null result returns before the pager is set up, so no tabs appear.
        courseDetail = (DiyCourseDetail) msg.obj;
        if (courseDetail == null) {
            return;
        }
        titleView.setText(courseDetail.getCourse_name());
        // A child fragment manager makes the tab fragments belong to this fragment rather than to
        // the activity.
        DetailPagerAdapter pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        Bundle bundle = getArguments();
        // The keys match those set by DiyClassesItemClickListener and passed in through
        // newInstance.
        if (bundle != null) {
            courseName = bundle.getString("diyclassesName");
            courseId = bundle.getString("diyclassesID");
        }
        View view = inflater.inflate(R.layout.fragment_diy_detail, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    public static DiyDetailFragment newInstance(Bundle bundle) {
        DiyDetailFragment fragment = new DiyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad(boolean isFirstVisible) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        backButton.setOnClickListener(new DiyDetailBackListener(this));
        // The request is sent on every setViewData call, including after a restore, because
        // courseDetail is not saved.
        ApiClient.get("/discover/courseDetail/" + courseId, new DiyCourseCallback(httpManager));
    }

    public final class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild its pages whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // The modulo keeps every position inside the array; with two titles, position 3 gives
            // title 1.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Page 0 gets the course image field and every other page gets the description, each
            // passed to a WebFragment under the content key.
            if (position == 0) {
                bundle.putString("content", courseDetail.getCourse_image());
            } else {
                bundle.putString("content", courseDetail.getCourse_depict());
            }
            return WebFragment.newInstance(bundle);
        }

        @Override
        public final int getCount() {
            return tabTitles.length;
        }
    }

    @OnClick(R.id.button)
    public final void onPlay(View view) {
        // 课程详情尚未加载时不播放
        if (courseDetail == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        // The video address goes to the player under the url key.
        intent.putExtra("url", courseDetail.getCourse_video());
        startActivity(intent);
        LoginNavigator.overrideTransition(getActivity(), 1);
    }
}
