/*
 * Tests for post search, which a user reaches from the community title bar or the home page's
 * search button. Each test checks that SearchActivity opens with a topic_zone extra that names the
 * zone it searches. It then enters words through search() and checks the hits, the request count
 * or the empty-result text.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching posts (SearchActivity → SearchFragment) from the community's title bar and the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchTest {

    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    /**
     * Sets the words and fires IME_ACTION_SEARCH on the box, as the keyboard's search key does,
     * without a key event.
     */
    private static void search(Activity search, String words) {
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchFromTheCommunityListsPostsThatOpen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "孩子挑食怎么办");
            bbs.findViewById(R.id.common_right).performClick();
            Activity search = app.next(bbs);
            assertTrue(search instanceof SearchActivity);
            assertEquals("community", search.getIntent().getStringExtra("topic_zone"));
            // nothing is asked before words are given
            search(search, "");
            Posts.idle();
            assertEquals(0, app.server.requests("/replay/searchTopic2"));
            search(search, "挑食");
            // scrollTo scrolls the result list until the title is shown.
            Posts.scrollTo(search, "孩子挑食怎么办");
            // One request in all: the earlier empty search added none.
            assertEquals(1, app.server.requests("/replay/searchTopic2"));
            // only the post whose title holds the word
            assertEquals(1, Posts.list(search).getAdapter().getItemCount());
            // The hit opens through a parcelled intent, like a row in the community list.
            Activity detail = Posts.open(app, search, "孩子挑食怎么办");
            assertTrue(detail instanceof PostDetailActivity);
            Posts.await(detail, "小红最近不爱吃青菜");
        }
    }

    @Test
    public void aSearchFromTheHomePageSearchesTheSchool() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity main = app.start();
            Posts.await(main, "家长会通知");
            main.findViewById(R.id.ib_search).performClick();
            Activity search = app.next(main);
            assertTrue(search instanceof SearchActivity);
            // Searching from the home page uses the school zone instead of the community zone.
            assertEquals("school", search.getIntent().getStringExtra("topic_zone"));
            search(search, "家长会");
            Posts.await(search, "家长会通知");
            // the cancel button leaves the search
            search.findViewById(R.id.tv_cancel).performClick();
            // The cancel button finishes the activity at once, with no result screen in between.
            assertTrue(search.isFinishing());
        }
    }

    @Test
    public void aSearchWithoutHitsSaysSo() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "孩子挑食怎么办");
            bbs.findViewById(R.id.common_right).performClick();
            Activity search = app.next(bbs);
            search(search, "不存在的话题");
            // A search with no hits shows the empty-result text instead of a list.
            Posts.await(search, "搜索结果为空");
        }
    }
}
