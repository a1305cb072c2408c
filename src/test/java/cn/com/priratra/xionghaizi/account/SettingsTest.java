/*
 * Drives the settings page end to end under Robolectric. Each test builds an AppHarness in
 * try-with-resources, signs a user in, starts the app and reaches FragmentSetting through
 * openSettings. It then taps rows and checks toasts, labels, stored Account rows and started
 * intents. The static main field holds the activity that openSettings or the visitor test started,
 * so later Screens calls and idle conditions can reach it; each test overwrites it before use.
 * WeChat authorisation is simulated by calling the fragment's and the login fragment's onComplete
 * callbacks directly with a hand-made profile map.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.fragment.dialog.LoginFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.FeedbackFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.FragmentSetting;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** The settings screen ("mine" → 设置). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by openSettings and by visitorSettingsHaveNoAccountRows, then read by the tests to look
     * up pages, toasts and started intents; it holds whichever activity the latest of those calls
     * started.
     */
    static Activity main;

    /**
     * Signs in as who before start, so the app opens with that account. It then switches to the
     * radio2 tab, waits until the settings row exists, opens it and returns the FragmentSetting
     * found on main.
     */
    static FragmentSetting openSettings(AppHarness app, String who) {
        app.signIn(who);
        main = app.start();
        main.findViewById(R.id.radio2).performClick();
        // The settings row is not in the tab's layout at once, so the click waits for it to
        // appear.
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_setting) != null);
        main.findViewById(R.id.layout_setting).performClick();
        return Screens.page(main, FragmentSetting.class);
    }

    @Test
    public void weChatIsBoundOnceAuthorised() throws Exception {
        // The try-with-resources block closes the harness even when an assertion fails.
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            assertEquals("未绑定", Screens.text(settings, R.id.tv_binding_wx));
            Screens.click(settings, R.id.setting_binding_wx);
            Screens.toast("授权失败"); // no WeChat client here
            // Once WeChat has authorised, its SDK hands over the profile.
            HashMap<String, Object> profile = new HashMap<>();
            profile.put("unionid", "wx-union-5303");
            // Invokes the fragment's completion callback with the WeChat platform and the profile;
            // the unionid in that map is what the stored Account must carry afterwards.
            settings.onComplete(ShareSDK.getPlatform(Wechat.NAME), 8, profile);
            Screens.toast("绑定成功");
            assertEquals("已绑定", Screens.text(settings, R.id.tv_binding_wx));
            // Once bound, the row is disabled, so a second bind cannot start from this screen.
            assertFalse(settings.getView().findViewById(R.id.setting_binding_wx).isEnabled());
            // Reads the first Account row from the database, to show the binding was persisted and
            // not only displayed.
            Account stored = DbManager.getDbUtils().findFirst(Account.class);
            assertEquals("wx-union-5303", stored.getWx_id());

            // signed out, WeChat's sign-in with that id comes to the same account
            Screens.click(settings, R.id.tv_unlogin);
            // Signing out leaves settings for the home screen, whose top fragment is the
            // LoginFragment used next.
            Activity home = app.next(main);
            // The avatar URL is built on the base that the harness server's start() returns, so
            // the image path resolves against that server.
            profile.put("headimgurl", app.server.start() + "/files/wx.png");
            profile.put("nickname", "小明妈妈");
            ((LoginFragment) Screens.top(home)).onComplete(ShareSDK.getPlatform(Wechat.NAME), 8, profile);
            // Sign-in completes asynchronously, so the test idles until the application reports
            // account id 5303.
            AppHarness.idleUntil(() -> MyApplication.getInstance().getAccountId() == 5303);
        }
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        // The file is written before the harness starts the app, so the cache size the settings
        // page measures includes its 1536 bytes.
        File cached = new File(AppPaths.externalDataDir, "cache/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            // The size label starts empty and is filled only once the measurement finishes.
            AppHarness.idleUntil(() -> !Screens.text(settings, R.id.tv_clean_memory).isEmpty());
            // The pattern needs a non-zero whole part, exactly two decimals and a K, M or G unit:
            // 1536 bytes on its own reads 1.50K, while a figure in plain bytes ending in B would
            // not match.
            assertTrue(Screens.text(settings, R.id.tv_clean_memory).matches("[1-9][0-9]*\\.[0-9]{2}[KMG]"));
            Screens.click(settings, R.id.setting_clear_memory);
            // Clearing is awaited until the label reads 0.00B, after which the seeded file must be
            // gone.
            AppHarness.idleUntil(() -> "0.00B".equals(Screens.text(settings, R.id.tv_clean_memory)));
            assertFalse(cached.exists());
        }
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            Screens.click(settings, R.id.setting_feedback);
            FeedbackFragment feedback = Screens.page(main, FeedbackFragment.class);
            // Submitting while the box is still empty produces only the prompt toast, and the page
            // stays open.
            Screens.click(feedback, R.id.common_right);
            Screens.toast("输入点意见嘛");
            Screens.type(feedback, R.id.et_feedback, "希望多一些活动照片");
            Screens.click(feedback, R.id.common_right);
            Screens.toast("谢谢您的反馈！");
            // After the thank-you toast, the feedback page closes and settings is the top page
            // again.
            AppHarness.idleUntil(() -> Screens.top(main) == settings);
        }
    }

    @Test
    public void versionCheckFindsNoNewerVersion() throws Exception {
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            // The version label must begin with V before the check is tapped.
            assertTrue(Screens.text(settings, R.id.tv_version).startsWith("V"));
            Screens.click(settings, R.id.setting_version);
            Screens.toast("当前是最新版本");
        }
    }

    @Test
    public void appIsSharedFromTheSheet() throws Exception {
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            Screens.click(settings, R.id.setting_recommend);
            // The recommend row opens a sheet dialog, and picking its first row must dismiss it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Screens.pickSheetRow(0); // 分享给微信好友
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void customerServiceIsCalled() throws Exception {
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            Screens.click(settings, R.id.setting_kefu);
            // Robolectric records the started intent instead of dialling. It must be a call action
            // whose data is the tel: URI built from the str_phone resource.
            Intent call = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + main.getString(R.string.str_phone), call.getDataString());
        }
    }

    @Test
    public void logoutClearsTheAccountAndOpensTheLoginScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            FragmentSetting settings = openSettings(app, "parent");
            // Waits for the chat login first, so the test can check that logout also ends the chat
            // session.
            AppHarness.idleUntil(ChatHelper::isLoggedIn);
            Screens.click(settings, R.id.tv_unlogin);
            // Logout finishes main and starts HomeActivity. The account must be cleared both in
            // memory and in the database.
            Activity home = app.next(main);
            assertTrue(home instanceof HomeActivity);
            assertTrue(main.isFinishing());
            assertNull(MyApplication.getInstance().getAccount());
            assertNull(DbManager.getDbUtils().findFirst(Account.class));
            assertFalse(ChatHelper.isLoggedIn());
            // The home page's top fragment shows its try-first button once no account remains.
            assertEquals("先试用", Screens.text(Screens.top(home), R.id.btn_visit));
        }
    }

    /** Without an account the settings offer no logout and show nothing bound. */
    @Test
    public void visitorSettingsHaveNoAccountRows() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Screens.signedOut runs before start, so the app opens with no account; the settings
            // entry is then reached from the radio1 tab rather than radio2.
            Screens.signedOut();
            main = app.start();
            main.findViewById(R.id.radio1).performClick();
            AppHarness.idleUntil(() -> main.findViewById(R.id.layout_setting) != null);
            main.findViewById(R.id.layout_setting).performClick();
            FragmentSetting settings = Screens.page(main, FragmentSetting.class);
            // isShown is false when the logout view or any of its parents is not visible.
            assertFalse(settings.getView().findViewById(R.id.tv_unlogin).isShown());
            assertEquals("未绑定", Screens.text(settings, R.id.tv_binding_qq));
            assertEquals("未绑定", Screens.text(settings, R.id.tv_binding_wx));
        }
    }
}
