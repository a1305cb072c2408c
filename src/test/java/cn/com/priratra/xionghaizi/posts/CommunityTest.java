/*
 * Checks the community screen reached through Posts.community: where its three label tabs come
 * from, the class-label popup on the second tab, the city tab and its region chooser, paging at
 * the list's end, the failed-page footer and the ten-minute list cache. Labels live as Label rows
 * with labelType 2 in the DbManager database. The chosen label id and city live in the shared
 * preferences read by prefs. Each test calls Posts.forgetCommunity first, so every test starts
 * from the same state. Server traffic is checked through per-path request counts, which add up for
 * the life of one AppHarness.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChooseRegionActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The community (discovery → BBSActivity → CommunityFragment): its label tabs, the lists per label, the popup, the city. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Runs before every test, so an animation left by an earlier test cannot change this one's
     * views.
     */
    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    private static SharedPreferences prefs(Activity activity) {
        // Mode 0 is Context.MODE_PRIVATE; the tests read the chosen label id under "label_id" and
        // the city under "city" from this file.
        return activity.getSharedPreferences("com.example.demo_file", 0);
    }

    /** Label rows as the label request stores them (tab type 2), in tab order. */
    private static void cacheLabels(Object... idsAndNames) throws Exception {
        // Reads the arguments as id and name pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1 and a wrong type throws ClassCastException; for
        // example (5603, "推荐", 5602, "班级", 19, "同城") saves three rows in that order.
        for (int i = 0; i < idsAndNames.length; i += 2) {
            Label label = new Label();
            label.setLabel_id((Integer) idsAndNames[i]);
            label.setLabel_name((String) idsAndNames[i + 1]);
            // Type 2 is the value the kept-labels query in the first test filters on.
            label.setLabelType(2);
            DbManager.getDbUtils().save(label);
        }
    }

    @Test
    public void withoutCachedLabelsTheTabsComeFromTheServerAndAreKept() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "宝宝几点睡觉好？");
            assertEquals("社区", ((android.widget.TextView) bbs.findViewById(R.id.common_title)).getText().toString());
            // the third tab is the city's (the default city until one is chosen)
            assertEquals("育儿心得", Posts.tabName(bbs, 0));
            assertEquals("亲子活动", Posts.tabName(bbs, 1));
            assertEquals("上海市", Posts.tabName(bbs, 2));
            // Exactly one label request: the tabs were fetched because none were cached.
            assertEquals(1, app.server.requests("/replay/label"));
            Posts.waitFor(() -> {
                try {
                    // findAll declares Exception, so a database failure is rethrown as
                    // AssertionError and fails the test instead of reading as not yet saved; the
                    // labels are saved after the tabs show, hence the wait for three rows, one per
                    // tab.
                    List<Label> kept = DbManager.getDbUtils().findAll(Selector.from(Label.class).where("labelType", "=", 2));
                    return kept != null && kept.size() == 3;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void cachedLabelsMakeTheTabsWithoutAsking() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            cacheLabels(5603, "推荐", 5602, "班级", 19, "同城");
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "宝宝几点睡觉好？");
            assertEquals("推荐", Posts.tabName(bbs, 0));
            assertEquals("班级", Posts.tabName(bbs, 1));
            // The third cached label was named 同城, yet the tab shows the city name, so the third
            // tab's title comes from the city and not from the cached row.
            assertEquals("上海市", Posts.tabName(bbs, 2));
            // No label request at all when rows of type 2 are already stored.
            assertEquals(0, app.server.requests("/replay/label"));
        }
    }

    @Test
    public void theClassLabelChosenInThePopupIsShownLoadedAndKept() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "宝宝几点睡觉好？");
            Posts.tab(bbs, 1).performClick();
            // Switching to tab 1 loads that tab's list, the second community request after tab
            // 0's.
            Posts.waitFor(() -> Posts.page(bbs) == 1 && app.server.requests("/replay/community") == 2);
            // tapping the chosen tab again pops up the class labels
            Posts.tab(bbs, 1).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            ListView labels = (ListView) popup.findViewById(R.id.pulllistview);
            // The popup's list fills after the communityLabel request returns, so its item count
            // is waited for.
            Posts.waitFor(() -> labels.getAdapter().getCount() == 2);
            assertEquals(1, app.server.requests("/replay/communityLabel"));
            assertEquals("小学", ((Label) labels.getAdapter().getItem(1)).getLabel_name());
            // Position 1 is the label asserted just above; the null view is allowed by
            // performItemClick.
            labels.performItemClick(null, 1, 1);
            Posts.waitFor(() -> !popup.isShowing());
            assertEquals("小学", Posts.tabName(bbs, 1));
            // The chosen label's id is stored, and reopening the community reads it back for the
            // second tab.
            assertEquals(5612, prefs(bbs).getInt("label_id", -1));
            // The third community request is the list for the newly chosen label.
            Posts.waitFor(() -> app.server.requests("/replay/community") == 3);
            // the next time the community opens, the second tab is the chosen label
            bbs.finish();
            Activity again = Posts.community(app, "parent");
            Posts.await(again, "宝宝几点睡觉好？");
            assertEquals("小学", Posts.tabName(again, 1));
        }
    }

    @Test
    public void theCityTabOpensTheRegionsAndListsTheChosenCitysPosts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "宝宝几点睡觉好？");
            Posts.tab(bbs, 2).performClick();
            // Until a city is chosen the tab lists the default city's posts, so the other city's
            // post must be absent.
            Posts.waitFor(() -> Posts.page(bbs) == 2);
            Posts.await(bbs, "上海哪里有亲子乐园？");
            assertFalse(AppHarness.shownText(bbs).contains("北京的亲子乐园推荐"));
            // A second tap on the city tab, once it is chosen, opens ChooseRegionActivity instead
            // of a popup.
            Posts.tab(bbs, 2).performClick();
            Activity regions = app.next(bbs);
            assertTrue(regions instanceof ChooseRegionActivity);
            ListView provinces = (ListView) regions.findViewById(R.id.listview);
            // Adapter positions count header views, so the first province sits at the header count
            // and is clicked there.
            int beijing = provinces.getHeaderViewsCount();
            assertEquals("北京市", provinces.getAdapter().getItem(beijing).toString());
            provinces.performItemClick(null, beijing, beijing);
            Posts.returnResult(bbs, regions);
            Posts.waitFor(() -> "北京市".equals(Posts.tabName(bbs, 2)));
            // The chosen city is stored in preferences, not only shown on the tab.
            assertEquals("北京市", prefs(bbs).getString("city", null));
            Posts.await(bbs, "北京的亲子乐园推荐");
            // After the switch the old city's post is gone, so the list was replaced, not added
            // to.
            assertFalse(AppHarness.shownText(bbs).contains("上海哪里有亲子乐园？"));
        }
    }

    @Test
    public void aLongListLoadsItsNextPageAtTheEnd() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            // The added posts bring the list to 25 items over two requests: at least 20 after the
            // first and 25 after the second.
            app.server.addPosts("community", 5603, 5305, 23);
            Activity bbs = Posts.community(app, "parent");
            Posts.waitFor(() -> Posts.list(bbs) != null && Posts.list(bbs).getAdapter().getItemCount() >= 20);
            RecyclerView list = Posts.list(bbs);
            assertEquals(1, app.server.requests("/replay/community"));
            assertTrue(AppHarness.shownText(bbs).contains("宝宝几点睡觉好？"));
            // A scroll far past any content lands at the list's end, which is what asks for the
            // next page.
            list.scrollBy(0, 100000);
            Posts.waitFor(() -> app.server.requests("/replay/community") == 2);
            Posts.waitFor(() -> list.getAdapter().getItemCount() == 25);
            // the last page was short: scrolling on asks no more
            list.scrollBy(0, 100000);
            Posts.idle();
            // A third scroll still leaves two requests, so the short second page ended paging.
            assertEquals(2, app.server.requests("/replay/community"));
        }
    }

    @Test
    public void aDoubleTapOnTheFailedFooterAsksForThePageOnce() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            app.server.addPosts("community", 5603, 5305, 23);
            Activity bbs = Posts.community(app, "parent");
            Posts.waitFor(() -> Posts.list(bbs) != null && Posts.list(bbs).getAdapter().getItemCount() >= 20);
            RecyclerView list = Posts.list(bbs);
            // The next community request answers 500 with an empty body, so the page after the
            // first fails.
            app.server.failNext("/replay/community", 500, "");
            list.scrollBy(0, 100000);
            View footer = Posts.row(Posts.scrollTo(bbs, "加载失败，点击重新加载"));
            // Two requests so far: the first page and the one that failed.
            assertEquals(2, app.server.requests("/replay/community"));
            // the second tap comes while the page asked for by the first is loading
            footer.performClick();
            footer.performClick();
            Posts.waitFor(() -> list.getAdapter().getItemCount() >= 25);
            Posts.idle();
            // Three requests in all: first page, failed page, one retry; the second tap did not
            // start a fourth.
            assertEquals(3, app.server.requests("/replay/community"));
            // Exactly 25 items, so the retried page was added once and not twice.
            assertEquals(25, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aListLoadedInTheLastTenMinutesIsReadFromTheCache() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "宝宝几点睡觉好？");
            assertEquals(1, app.server.requests("/replay/community"));
            // Waits until post 5504 is stored with type 5 before finishing, so the reopened screen
            // has something to read.
            Posts.waitFor(() -> stored(5504) > 0);
            bbs.finish();

            Activity again = Posts.community(app, "parent");
            Posts.await(again, "宝宝几点睡觉好？");
            Posts.idle();
            // Reopened within ten minutes, the list is read from the database with no new request.
            assertEquals(1, app.server.requests("/replay/community"));

            // ten minutes on, the list is asked for again
            String key = "qzy_load_time2_5_-1_-1_5603";
            // Moves the stored load time back by 10 * 60 * 1000 + 1 = 600001 ms, one millisecond
            // past ten minutes; commit writes at once, so the next activity sees it.
            prefs(again).edit().putLong(key, prefs(again).getLong(key, 0) - 10 * 60 * 1000 - 1).commit();
            again.finish();
            Activity later = Posts.community(app, "parent");
            Posts.await(later, "宝宝几点睡觉好？");
            // The aged time forces the list to be asked for again, the second request.
            Posts.waitFor(() -> app.server.requests("/replay/community") == 2);
        }
    }

    /**
     * Counts stored posts with this topic id and type 5; any exception, including the
     * NullPointerException a null result gives, counts as 0, so a caller's waitFor keeps polling.
     */
    private static long stored(long topicId) {
        try {
            return DbManager.getDbUtils().findAll(Selector.from(Post.class).where("topic_id", "=", topicId).and("type", "=", "5")).size();
        } catch (Exception e) {
            return 0;
        }
    }
}
