/*
 * Drives MainActivity under Robolectric with an AppHarness that serves the app's requests and
 * holds its stored account. It checks which page the start opens on, switching pages with the
 * bottom tabs, the class popup, the discovery banner, and leaving with back. Each test opens its
 * own harness in try-with-resources, so everything it set up is closed at the end. startAs signs
 * in or clears the database before launch. Each test then waits with AppHarness.idleUntil for text
 * the loaded screen should show before it asserts. Assertions cover what is on screen and side
 * effects: request counts on the harness server, and rows that stored finds in the database.
 */
package cn.com.priratra.xionghaizi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.AD;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The main screen as the start opens it: its four pages, the class popup, the discovery banner, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Starts the app with the stored account of "parent" / "teacher", or with none (null). */
    static Activity startAs(AppHarness app, String who) {
        // A null account wipes every stored row, so the app launches with no account at all.
        // getInstance is called before the static clear, the same pairing the class-popup and
        // banner tests use before touching the database.
        if (who == null) {
            DbManager.getInstance();
            DbManager.clearAllData();
        } else {
            // The harness stores the named account before launch, so the app finds it when it
            // starts.
            app.signIn(who);
        }
        // Whichever path was taken, the launch must land on MainActivity, and the test fails here
        // if it does not.
        Activity main = app.start();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /**
     * Index of the home pager's page: 0 for the class feed, 1 for discovery, 2 for the third tab,
     * matching radio0 to radio2 in the tests below.
     */
    static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem();
    }

    /** The tab of the home page's indicator at position (0 school notices, 1 the class). */
    static View homeTab(Activity main, int position) {
        // Relies on the indicator's children being the tabs in order; getChildAt gives null for a
        // position past the last child.
        return ((ViewGroup) main.findViewById(R.id.indicator_home_tab)).getChildAt(position);
    }

    /**
     * With the parent account the start stays on page 0 with radio0 checked, and shows the school,
     * the notice tab and the class name.
     */
    @Test
    public void startWithAnAccountShowsTheClassFeed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startAs(app, "parent");
            // Waits for a post title from the server's feed, so the page and radio checks read the
            // loaded screen rather than the empty one.
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("家长会通知"));
            assertEquals(0, page(main));
            assertTrue(((RadioButton) main.findViewById(R.id.radio0)).isChecked());
            String shown = AppHarness.shownText(main);
            assertTrue(shown, shown.contains("阳光幼儿园") && shown.contains("学校公告") && shown.contains("小一班"));
            // The feed request only has to have happened at least once, while the user lookup is
            // pinned to exactly one request.
            assertTrue(app.server.requests("/replay/list3") > 0);
            assertEquals(1, app.server.requests("/user/getUser"));
        }
    }

    /**
     * With no account the start moves to discovery, page 1 with radio1 checked, and the school
     * notice tab is never drawn.
     */
    @Test
    public void startWithoutAnAccountOpensDiscovery() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startAs(app, null);
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("社区"));
            assertEquals(1, page(main));
            assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
            assertFalse(AppHarness.shownText(main).contains("学校公告"));
        }
    }

    /**
     * Each bottom radio click must move the pager to its own index. Waiting for text from that
     * page first ensures the page has loaded before its index is compared.
     */
    @Test
    public void bottomTabsSwitchThePages() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startAs(app, "parent");
            main.findViewById(R.id.radio1).performClick();
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("参观示范园"));
            assertEquals(1, page(main));
            main.findViewById(R.id.radio2).performClick();
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("小明妈妈"));
            assertEquals(2, page(main));
            main.findViewById(R.id.radio0).performClick();
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("学校公告"));
            assertEquals(0, page(main));
        }
    }

    /**
     * Deleting the stored classes makes the popup ask the server for them. Deleting class 5202's
     * posts means any 5202 post found later can only have come from the reload after choosing.
     */
    @Test
    public void choosingAClassInThePopupReloadsTheFeed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DbManager.getInstance();
            DbManager.deleteAllOfClass(Classes.class);
            DbManager.getDbUtils().delete(Post.class, WhereBuilder.b("classId", "=", "5202"));
            Activity main = startAs(app, "parent");
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("家长会通知"));
            // Tab 1 is tapped twice, and the test relies on the second tap, made with the tab
            // already selected, to open the popup that getLatestDialog returns.
            homeTab(main, 1).performClick();
            homeTab(main, 1).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            ListView classes = (ListView) popup.findViewById(R.id.pulllistview);
            // Counts only data rows by subtracting header and footer views; the server offers two
            // classes.
            AppHarness.idleUntil(() -> classes.getAdapter() != null
                    && classes.getAdapter().getCount() - classes.getHeaderViewsCount() - classes.getFooterViewsCount() == 2);
            assertEquals(1, app.server.requests("/school/searchClass"));
            // Adapter positions include headers, so the second class sits at header count + 1;
            // with one header, that is position 2.
            int second = classes.getHeaderViewsCount() + 1;
            assertEquals("中二班", ((Classes) classes.getAdapter().getItem(second)).getClass_name());
            classes.performItemClick(null, second, second);
            // Choosing a class must close the popup and relabel tab 1 with the chosen class's
            // name.
            AppHarness.idleUntil(() -> !popup.isShowing());
            assertEquals("中二班", ((TextView) homeTab(main, 1).findViewById(R.id.tv_label_name)).getText().toString());
            // the class page asked again and stored what came back under the chosen class
            AppHarness.idleUntil(() -> stored(Post.class, "classId", "5202") > 0);
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("小红的画"));
            // A post title from the first class's feed must be gone, which shows the feed was
            // replaced and not appended to.
            assertFalse(AppHarness.shownText(main).contains("周末去公园"));
        }
    }

    /**
     * Clearing stored ads makes the banner come from the server. The wait needs it visible and
     * with a listener, since a click on a view with no listener does nothing.
     */
    @Test
    public void theBannerOpensItsPost() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DbManager.getInstance();
            DbManager.deleteAllOfClass(AD.class);
            Activity main = startAs(app, "parent");
            main.findViewById(R.id.radio1).performClick();
            View banner = main.findViewById(R.id.banner);
            AppHarness.idleUntil(() -> banner.getVisibility() == View.VISIBLE && banner.hasOnClickListeners());
            banner.performClick();
            // The banner click must start PostDetailActivity with the ad's post id as the topic_id
            // extra.
            Activity detail = app.next(main);
            assertTrue(detail instanceof PostDetailActivity);
            assertEquals("5501", detail.getIntent().getStringExtra("topic_id"));
        }
    }

    /**
     * One back shows the exit prompt toast and keeps the activity. Once the prompt window has
     * passed, back prompts again. A back inside the window finishes the activity.
     */
    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startAs(app, "parent");
            // the prompt flag is static: start from no prompt whatever ran before
            Field prompted = MainActivity.class.getDeclaredField("exitPrompted");
            prompted.setAccessible(true);
            prompted.set(null, false);
            // The count is taken before the first back, so the later check counts only this test's
            // prompts: two backs, two toasts.
            int toasts = ShadowToast.shownToastCount();
            main.onBackPressed();
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // the prompt lasts two seconds: a later back only prompts again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            main.onBackPressed();
            // toasts + 2 shows that the back after 2100 ms raised a fresh toast rather than
            // finishing the activity.
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            assertFalse(main.isFinishing());
            // This third back falls inside the window opened by the second prompt, so the activity
            // finishes.
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
    }

    /**
     * Counts the rows of type whose column equals value, and counts a null result from findAll as
     * 0. Any database exception becomes an AssertionError, so the idleUntil lambdas that call this
     * need no checked exceptions.
     */
    static long stored(Class<?> type, String column, String value) {
        try {
            List<?> rows = DbManager.getDbUtils().findAll(Selector.from(type).where(column, "=", value));
            return rows == null ? 0 : rows.size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
