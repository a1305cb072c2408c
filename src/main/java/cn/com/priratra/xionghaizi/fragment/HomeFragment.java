/*
 * Hosts the main four-page pager under a bottom radio bar and picks the starting tab by whether a
 * school id is set. It also routes activity results back to the pages. HomeTabListener reacts to
 * the radio bar and writes currentTab and the pager position. RedPointRunnable and RedPointUpdater
 * reach the pages through pagerAdapter. The adapter records the fragments that become primary at
 * positions 0 and 2, so firstPage and thirdPage stay null until those pages have been shown.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.CustomRadioButton;
import cn.com.priratra.xionghaizi.view.ViewPagerUnRolling;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class HomeFragment extends BaseFragment {
    /**
     * Index of the radio button last accepted, usually equal to the pager page; -1 until
     * onCreateView sets 0 or 1. HomeTabListener uses it to re-check the previous button when a tab
     * choice is refused.
     */
    int currentTab = -1;

    @ViewInject(value = R.id.vp_home)
    ViewPagerUnRolling viewPager;
    @ViewInject(value = R.id.rg_navigation)
    private RadioGroup tabGroup;

    @ViewInject(value = R.id.radio0)
    private CustomRadioButton homeTab;
    @ViewInject(value = R.id.radio1)
    private CustomRadioButton recordTab;
    @ViewInject(value = R.id.radio2)
    CustomRadioButton mineTab;

    @Override
    protected final View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected final void setViewData(Bundle bundle) {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(null);
        return fragment;
    }

    public HomePagerAdapter pagerAdapter;

    /**
     * The update goes through runOnUiThread, so callers need not be on the UI thread.
     */
    public final void refreshRedPoint() {
        this.getActivity().runOnUiThread(new RedPointRunnable(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        Activity activity = getActivity();
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 1 returns a post in the "post" extra. It is stored on firstPage and placed on
        // the label tab whose label id matches.
        if (pagerAdapter != null && requestCode == 1) {
            if (pagerAdapter.firstPage != null) {
                Post post = (Post) data.getSerializableExtra("post");
                pagerAdapter.firstPage.post = post;
                HomeFragment2 first = pagerAdapter.firstPage;
                if (first.pagerAdapter != null) {
                    // Labels are scanned in order. The first one with the post's label id wins,
                    // and the method returns whether or not that page's fragment exists yet. If no
                    // label matches, the post is only stored on firstPage.
                    for (int i = 0; i < first.labels.size(); i++) {
                        int label_id = first.labels.get(i).getLabel_id();
                        if (post.getLabelId() == label_id) {
                            PostListFragment2 label_fragment = first.pagerAdapter.fragmentMap.get(i);
                            if (label_fragment != null) {
                                first.viewPager.setCurrentItem(i, false);
                                label_fragment.addPostFirst(post);
                            } else {
                                // No fragment exists yet for that label, so hasPendingPost is set
                                // before switching to it; the post stays in firstPage.post.
                                first.hasPendingPost = true;
                                first.viewPager.setCurrentItem(i, false);
                            }
                            return;
                        }

                    }

                }

            }
        } else if (requestCode == 123) {
            // Request 123 carries a post and an "isdelete" flag, which defaults to false, and both
            // are passed to updatePost.
            if (pagerAdapter.firstPage != null) {
                Post post = (Post) data.getSerializableExtra("post");
                boolean isDeleted = data.getBooleanExtra("isdelete", false);
                pagerAdapter.firstPage.updatePost(post, isDeleted);
            }
        } else if (requestCode == 520) {
            // Request 520 comes from the HomeActivity launch in HomeTabListener. With still no
            // school id the second tab is chosen, otherwise the first.
            if (StringUtils.isEmpty(MyApplication.getInstance().getSchoolId())) {
                currentTab = 1;
                recordTab.setChecked(true);
            } else {
                currentTab = 0;
                homeTab.setChecked(true);
            }
            // setChecked above fires HomeTabListener, which may move the pager itself; this line
            // then forces the page to currentTab.
            this.viewPager.setCurrentItem(currentTab, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home, container, false);
        // Fills the @ViewInject fields from the inflated layout; none of them may be used before
        // this.
        ViewUtils.inject(this, layout);

        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        // Keeps two pages on each side alive. From page 0, pages 1 and 2 are retained, while page
        // 3 may be destroyed and recreated.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        if (!StringUtils.isEmpty(MyApplication.getInstance().getSchoolId())) {
            currentTab = 0;
        } else {
            currentTab = 1;
        }
        // The button is checked before the listener is attached below, so this first check does
        // not run HomeTabListener.
        if (currentTab == 0) {
            this.homeTab.setChecked(true);
        } else {
            this.recordTab.setChecked(true);
        }
        viewPager.setCurrentItem(currentTab);
        tabGroup.setOnCheckedChangeListener(new HomeTabListener(this));
        return layout;
    }

    /**
     * Builds pages by position: 0 HomeFragment2, 1 DiscoveryFragment, 2 MyInformationFragment, 3
     * GuideLoginFragment. Any other position yields null, and getCount's 4 keeps such positions
     * from being asked for.
     */
    public final class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == 0) {
                return Fragment.instantiate(getActivity(), HomeFragment2.class.getName());
            } else if (position == 1) {
                return Fragment.instantiate(getActivity(), DiscoveryFragment.class.getName());
            } else if (position == 2) {
                return Fragment.instantiate(getActivity(), MyInformationFragment.class.getName());
            } else if (position == 3) {
                return Fragment.instantiate(getActivity(), GuideLoginFragment.class.getName());
            }
            return null;
        }

        @Override
        public final int getCount() {
            return 4;
        }

        /**
         * Fragment at position 0 while it has been primary and not yet destroyed; onActivityResult
         * reads it and checks it for null.
         */
        public HomeFragment2 firstPage;

        /**
         * Fragment at position 2 once it has been primary; destroyItem leaves it set.
         */
        MyInformationFragment thirdPage;

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Receives the page the pager treats as current; only positions 0 and 2 are recorded.
            if (position == 0) {
                firstPage = (HomeFragment2) object;
            } else if (position == 2) {
                thirdPage = (MyInformationFragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                firstPage = null;
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged every page is treated
            // as removed and rebuilt.
            return -2;
        }

    }

}
