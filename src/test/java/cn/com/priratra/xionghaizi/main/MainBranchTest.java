/*
 * Starts the main screen through AppHarness and MainScreenTest's startAs, page and homeTab
 * helpers, then follows how it reacts to a visitor, a teacher and a parent. It also covers classes
 * and banners already in the database and a failed account refresh. Each test opens its AppHarness
 * in try-with-resources; app.next returns the activity launched from main, and idleUntil idles
 * until a condition holds. Tests that seed a DbManager table clear it again in finally.
 */
package cn.com.priratra.xionghaizi.main;

import static cn.com.priratra.xionghaizi.main.MainScreenTest.homeTab;
import static cn.com.priratra.xionghaizi.main.MainScreenTest.page;
import static cn.com.priratra.xionghaizi.main.MainScreenTest.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.vote.PostVoteActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.AD;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.Classes;
import cn.com.priratra.xionghaizi.fragment.WebFragment;

import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The rules the main screen's jobs rest on: visitor, teacher and parent, cached data, a failed account refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainBranchTest {

    @Test
    public void aVisitorIsSentToTheLogin() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // A null role starts the screen with no one signed in.
            Activity main = startAs(app, null);
            main.findViewById(R.id.radio2).performClick();
            // For a visitor, radio2 launches HomeActivity instead of switching page, which stays
            // at 1.
            assertTrue(app.next(main) instanceof HomeActivity);
            assertEquals(1, page(main));
            main.findViewById(R.id.radio0).performClick();
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("登录后查看班级动态"));
            // radio0 does switch, to page 3, where the prompt text appears and btn_login also
            // launches HomeActivity.
            assertEquals(3, page(main));
            main.findViewById(R.id.btn_login).performClick();
            assertTrue(app.next(main) instanceof HomeActivity);
        }
    }

    @Test
    public void aTeacherPostsFromTheMenuOnTheSchoolTab() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startAs(app, "teacher");
            View menu = main.findViewById(R.id.fam);
            // For a teacher, the menu appears without any tab change; the toggle then has to
            // expand it before faba and fabb can be tapped.
            AppHarness.idleUntil(() -> menu.getVisibility() == View.VISIBLE);
            main.findViewById(R.id.fab_toggle).performClick();
            assertEquals(View.VISIBLE, main.findViewById(R.id.faba).getVisibility());
            main.findViewById(R.id.faba).performClick();
            assertTrue(app.next(main) instanceof PostVoteActivity);
            main.findViewById(R.id.fab_toggle).performClick();
            main.findViewById(R.id.fabb).performClick();
            Activity post = app.next(main);
            assertTrue(post instanceof PostActivity);
            // fabb opens PostActivity with a tag extra of 1, while faba opened PostVoteActivity.
            assertEquals(1, post.getIntent().getIntExtra("tag", -1));
        }
    }

    @Test
    public void aParentPostsStraightFromTheClassTab() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startAs(app, "parent");
            View menu = main.findViewById(R.id.fam);
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("家长会通知"));
            // For a parent the menu stays gone on the first tab and appears only after class tab 1
            // is selected.
            assertEquals(View.GONE, menu.getVisibility());
            homeTab(main, 1).performClick();
            AppHarness.idleUntil(() -> menu.getVisibility() == View.VISIBLE);
            // Here the toggle launches PostActivity directly, with the parent's class 5201 as
            // classID, and fabb never shows.
            main.findViewById(R.id.fab_toggle).performClick();
            Activity post = app.next(main);
            assertTrue(post instanceof PostActivity);
            assertEquals("5201", post.getIntent().getStringExtra("classID"));
            assertEquals(View.GONE, main.findViewById(R.id.fabb).getVisibility());
        }
    }

    @Test
    public void theClassPopupShowsTheStoredClassesWithoutAsking() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DbManager.getInstance();
            // The table is cleared first so the stored class is the only row the popup can list.
            DbManager.deleteAllOfClass(Classes.class);
            Classes stored = new Classes();
            stored.setClass_id(5299);
            stored.setClass_name("大三班");
            // Saved under school 5101, the signed-in parent's school, so the popup finds it
            // without a request.
            DbManager.saveClasses(Collections.singletonList(stored), "5101");
            try {
                Activity main = startAs(app, "parent");
                AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("家长会通知"));
                homeTab(main, 1).performClick();
                // The class tab is tapped a second time after being selected; the latest dialog is
                // then read as the class popup.
                homeTab(main, 1).performClick();
                Dialog popup = ShadowDialog.getLatestDialog();
                ListView classes = (ListView) popup.findViewById(R.id.pulllistview);
                AppHarness.idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
                // The adapter count includes header and footer views, so those are subtracted to
                // count the class rows, and the first item sits after the headers.
                assertEquals(1, classes.getAdapter().getCount() - classes.getHeaderViewsCount() - classes.getFooterViewsCount());
                assertEquals("大三班", ((Classes) classes.getAdapter().getItem(classes.getHeaderViewsCount())).getClass_name());
                // No searchClass request reached the server, so the list came from the database.
                assertEquals(0, app.server.requests("/school/searchClass"));
            } finally {
                DbManager.deleteAllOfClass(Classes.class);
            }
        }
    }

    @Test
    public void aBannerOfAWebPageOpensThePage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            AD ad = new AD();
            ad.setAdvertise_id(7001);
            ad.setAdvertise_type(1);
            // app.server.start() yields the base address, which both the page URL and the image
            // URL build on.
            ad.setAdvertise_url(app.server.start() + "/law.jsp");
            ad.setImage(app.server.start() + "/files/ad-5851.png");
            DbManager.getInstance();
            DbManager.saveAds(Collections.singletonList(ad));
            // the cached banner stays when the fresh list can't be had
            app.server.failNext("/advertise/list", 1, "busy");
            try {
                Activity main = startAs(app, "parent");
                main.findViewById(R.id.radio1).performClick();
                View banner = main.findViewById(R.id.banner);
                // The banner gets its click listener once the cached ad is bound, even though the
                // fresh list request fails.
                AppHarness.idleUntil(() -> banner.hasOnClickListeners());
                banner.performClick();
                // Waits until the container's top fragment is a WebFragment whose view exists
                // before looking for its WebView.
                AppHarness.idleUntil(() -> webFragment(main) != null && webFragment(main).getView() != null);
                WebView web = (WebView) webFragment(main).getView().findViewById(R.id.web);
                AppHarness.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
                // The URL loaded is the ad's own advertise_url.
                assertEquals(ad.getAdvertise_url(), shadowOf(web).getLastLoadedUrl());
            } finally {
                DbManager.deleteAllOfClass(AD.class);
            }
        }
    }

    @Test
    public void aFailedAccountRefreshKeepsTheStoredAccount() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // signIn stores a parent account before the screen starts, and failNext makes the
            // first getUser request fail.
            app.signIn("parent");
            app.server.failNext("/user/getUser", 1, "busy");
            Activity main = app.start();
            // Exactly one getUser request was made while starting, and it was the one that failed.
            assertEquals(1, app.server.requests("/user/getUser"));
            AppHarness.idleUntil(() -> AppHarness.shownText(main).contains("家长会通知"));
            assertEquals(5303, MyApplication.getInstance().getAccountId());
            Account stored = DbManager.getDbUtils().findFirst(Selector.from(Account.class));
            // Both the in-memory account and the first Account row still carry 5303 after the
            // failed refresh.
            assertEquals(5303, stored.getAccount_id());
        }
    }

    /**
     * Returns the fragment in R.id.container only when it is a WebFragment and null otherwise, so
     * idleUntil conditions can poll it.
     */
    static Fragment webFragment(Activity main) {
        Fragment top = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        return top instanceof WebFragment ? top : null;
    }
}
