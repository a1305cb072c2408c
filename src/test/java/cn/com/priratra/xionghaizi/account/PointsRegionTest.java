/*
 * Drives the points page and the region chooser through Robolectric. openPoints signs in the
 * seeded parent, starts the app, switches to the tab under radio2 and opens the points page; both
 * points tests share it. One points test checks the served values and the rules link. The other
 * makes the points request fail once first. The third test builds the chooser activity on its own
 * and checks the result it finishes with.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChooseRegionActivity;
import cn.com.priratra.xionghaizi.fragment.dialog.RegionFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegionPickerFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.ExperienceFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.IntegralRuleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points ("mine" → 我的积分) with the rules page; the city chooser of the community tab. */
@RunWith(RobolectricTestRunner.class)
public class PointsRegionTest {

    /**
     * Sign-in must come before start so the main screen opens for that account. layout_experience
     * is waited for because the row is only looked up after the tab switch, and clicking it
     * earlier would hit a null view.
     */
    static ExperienceFragment openPoints(AppHarness app) {
        app.signIn("parent");
        Activity main = app.start();
        main.findViewById(R.id.radio2).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_experience) != null);
        main.findViewById(R.id.layout_experience).performClick();
        return Screens.page(main, ExperienceFragment.class);
    }

    @Test
    public void pointsAndLevelAreShownWithTheRules() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ExperienceFragment points = openPoints(app);
            // The field is filled in once the points request has answered, so the test waits until
            // it is shown before reading it.
            AppHarness.idleUntil(() -> points.getView().findViewById(R.id.tv_showexperience).isShown());
            assertEquals("120", Screens.text(points, R.id.tv_showexperience));
            ImageView level = (ImageView) points.getView().findViewById(R.id.iv_showleve);
            // getCreatedFromResId tells which drawable resource the level icon was loaded from;
            // the test expects v2 together with 120 points.
            assertEquals(R.drawable.v2, shadowOf(level.getDrawable()).getCreatedFromResId());
            // The progress bar must be gone by the time the values are shown.
            assertEquals(View.GONE, points.getView().findViewById(R.id.progressBar1).getVisibility());
            Screens.click(points, R.id.tv_integral_rule);
            IntegralRuleFragment rules = Screens.page(points.getActivity(), IntegralRuleFragment.class);
            assertEquals("积分规则", Screens.text(rules, R.id.common_title));
        }
    }

    @Test
    public void pointsUnavailableShowZeros() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The next request to this path answers with status 500, so the page must fall back to
            // its zero display instead of a value.
            app.server.failNext("/user/integral/5303", 500, "服务器忙");
            ExperienceFragment points = openPoints(app);
            AppHarness.idleUntil(() -> points.getView().findViewById(R.id.tv_showexperience).isShown());
            assertEquals("0000", Screens.text(points, R.id.tv_showexperience));
        }
    }

    /** The community tab starts the chooser for a result (request 2) and reads the city and province extras. */
    @Test
    public void cityIsChosenForTheCommunityTab() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The chooser is built and set up alone, not started from the main screen, so its
            // result is read straight from its own shadow.
            Activity chooser = Robolectric.buildActivity(ChooseRegionActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChooseRegionActivity.class)).setup().get();
            RegionFragment regions = Screens.page(chooser, RegionFragment.class);
            assertEquals("选择地区", Screens.text(regions, R.id.common_title));
            // pickRow counts row 2 below any header rows and waits until the list holds it.
            RegisterTest.pickRow((ListView) regions.getView().findViewById(R.id.listview), 2); // 广东省
            RegionPickerFragment cities = Screens.page(chooser, RegionPickerFragment.class);
            RegisterTest.pickRow((ListView) cities.getView().findViewById(R.id.listview), 1); // 深圳市
            // Picking the city must end the chooser by itself, with RESULT_OK and both names as
            // extras.
            assertTrue(chooser.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
            assertEquals("深圳市", shadowOf(chooser).getResultIntent().getStringExtra("city"));
            assertEquals("广东省", shadowOf(chooser).getResultIntent().getStringExtra("province"));
        }
    }
}
