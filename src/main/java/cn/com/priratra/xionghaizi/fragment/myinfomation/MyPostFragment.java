/*
 * Two-page pager of post lists: page 0 shows the user's own posts (PostListFragment2 with type 3),
 * and page 1 shows collected posts (type 4). The radio buttons move the pager through
 * onCheckedChanged, and PageSelectListener receives page changes. The result of a post screen
 * started with request 123 is passed to the matching page's fragment, which the adapter's pages
 * map records once that page has been primary.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.fragment.PostListFragment;
import cn.com.priratra.xionghaizi.fragment.PostListFragment2;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class MyPostFragment extends LazyLoadFragment implements CompoundButton.OnCheckedChangeListener{
    @ViewInject(R.id.rb_mypost)
    RadioButton myPostRadio;
    @ViewInject(R.id.rb_mycollect)
    RadioButton myCollectRadio;
    @ViewInject(R.id.post_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.common_title)
    private TextView title;

    @ViewInject(R.id.common_left)
    private ImageView backButton;

    /**
     * Created in setViewData; onActivityResult dereferences it, so a result must not arrive before
     * setViewData has run.
     */
    private PostPagerAdapter pagerAdapter;



    @Override
    protected void lazyLoad(boolean isViewInitiated) {
    }

    /**
     * For example, type 4 with isCollect 0 updates page 1, type 4 with isCollect 1 changes
     * nothing, and type 3 always updates page 0. A missing "isdelete" extra counts as false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 is handled, and the "type" extra picks which page to refresh. A
        // detail screen closed without a result (visitor mode) hands back no data.
        if (requestCode == 123 && data != null) {
            Post post = (Post) data.getSerializableExtra("post");
            if (data.getIntExtra("type", 0) == 4) {
                if (post.getIsCollect() == 0) {// 取消收藏
                    // The entry is null if page 1 has never been primary or was destroyed; in that
                    // case the update is skipped.
                    PostListFragment2 curentFragment = pagerAdapter.pages.get(1);
                    if (null != curentFragment) {
                        curentFragment.updatePost(post,
                                data.getBooleanExtra("isdelete", false));
                    }
                }


            } else if (data.getIntExtra("type", 0) == 3) {
                // 刷新我发的帖子
                PostListFragment2 currentFragment = pagerAdapter.pages.get(0);
                if (null != currentFragment) {
                    currentFragment.updatePost(
                            post, data.getBooleanExtra("isdelete", false));
                }
            }

        }
    }

    /**
     * Only the newly checked button acts, so the uncheck callback of the other button does not
     * move the pager a second time. rb_mypost selects page 0, and any other button selects page 1.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            switch (button.getId()) {
                case R.id.rb_mypost:

                    viewPager.setCurrentItem(0);

                    break;
                default:
                    viewPager.setCurrentItem(1);

                    break;
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater,
                                    ViewGroup container) {
        View parentView = inflater.inflate(R.layout.mypost, container, false);
        ViewUtils.inject(this, parentView);
        title.setText("帖子");
        return parentView;
    }
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        backButton.setOnClickListener(new PostBackListener(this));
        myCollectRadio.setOnCheckedChangeListener(this);
        myPostRadio.setOnCheckedChangeListener(this);
        myPostRadio.setChecked(true);
        // A limit of 2 covers both pages, so the pager keeps them alive and destroyItem does not
        // drop their entries from pages.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PostPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageSelectListener(this));
    }
    /**
     * Pages are created by FragmentPagerAdapter through getItem, and pages tracks a fragment only
     * after setPrimaryItem has seen it.
     */
    public final class PostPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * Maps page position to its fragment; onActivityResult reads position 0 for own posts and
         * 1 for collected posts.
         */
        Map<Integer, PostListFragment2> pages = new HashMap();

        public PostPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return PostListFragment.class.getName();
        }

        /**
         * Position 0 gets type 3 and every other position gets type 4; these are the same values
         * that onActivityResult compares with the "type" extra.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle args;
            if (position == 0) {
                args = new Bundle();
                args.putInt("type", 3);
                fragment = Fragment.instantiate(getActivity(),
                        PostListFragment2.class.getName(), args);
            } else {
                args = new Bundle();
                args.putInt("type", 4);
                fragment = Fragment.instantiate(getActivity(),
                        PostListFragment2.class.getName(), args);
            }

            return fragment;
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so after a data set change the pager treats every
            // item as gone and asks for it again.
            return -2;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast holds because getItem only ever creates PostListFragment2.
            this.pages.put(position, (PostListFragment2) object);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            this.pages.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public final int getCount() {
            return 2;
        }
    }
}
