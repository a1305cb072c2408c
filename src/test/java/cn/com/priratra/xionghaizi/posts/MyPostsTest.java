/*
 * Tests the my posts screen for a teacher who has written nothing: the own-posts page is empty and
 * the favourites page lists a collected post. The second test checks that removing that post from
 * favourites on its page drops it from the favourites list, both when returning to the list and
 * after reloading it. Request counts per endpoint show how many times each list loaded.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MyPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My posts and my favourites (MyPostActivity → MyPostFragment, two PostListFragment2 pages). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MyPostsTest {

    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    @Test
    public void myPostsAndMyFavouritesAreListed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity mine = Posts.myPosts(app, "teacher");
            assertTrue(mine instanceof MyPostActivity);
            // 李园长 wrote nothing yet
            Posts.waitFor(() -> app.server.requests("/replay/mylist2") == 1);
            Posts.idle();
            assertFalse(AppHarness.shownText(mine).contains("周末去公园"));
            // The favourites button switches the pager to its second page, and settle lets the
            // page change finish before waiting for its text.
            mine.findViewById(R.id.rb_mycollect).performClick();
            Posts.settle((android.support.v4.view.ViewPager) mine.findViewById(R.id.post_pager));
            Posts.await(mine, "周末去公园");
            // Favourites are loaded once, from their own endpoint, when their page is first shown.
            assertEquals(1, app.server.requests("/replay/mycollectlist2"));
        }
    }

    @Test
    public void aFavouriteNoLongerCollectedLeavesTheList() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity mine = Posts.myPosts(app, "teacher");
            mine.findViewById(R.id.rb_mycollect).performClick();
            Posts.settle((android.support.v4.view.ViewPager) mine.findViewById(R.id.post_pager));
            Activity detail = Posts.open(app, mine, "周末去公园");
            Posts.await(detail, "照片拍得真好。");
            // The post is already collected, so the collect control removes it, as the toast text
            // awaited below confirms.
            detail.findViewById(R.id.tv_postdetail_collect).performClick();
            Posts.waitFor(() -> "取消收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            detail.onBackPressed();
            // Passing the page's result back is what removes the row from favourites.
            Posts.returnResult(mine, detail);
            Posts.waitFor(() -> !AppHarness.shownText(mine).contains("周末去公园"));
            // loaded again, it stays out
            Posts.pull(mine);
            // Two requests: the first favourites load plus the pull.
            assertEquals(2, app.server.requests("/replay/mycollectlist2"));
            assertFalse(AppHarness.shownText(mine).contains("周末去公园"));
        }
    }
}
