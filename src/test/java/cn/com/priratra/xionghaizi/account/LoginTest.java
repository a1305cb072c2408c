/*
 * Exercises the login flows end to end under Robolectric: phone login, QQ and WeChat
 * authorisation, visitor mode and the terms link. openLogin reaches HomeActivity from the "mine"
 * tab of an account-less MainActivity, and phoneLogin fills and submits the phone page and expects
 * the success toast; PasswordPhoneTest reuses both. Third-party logins are not run through
 * ShareSDK's own screens. Instead the test calls LoginFragment.onComplete directly with a platform
 * and a profile map, whose picture URLs point at the harness's server. Results are checked in
 * MyApplication's account, in the local database through DbManager, or by the page staying put
 * after a refusal.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.WebShowActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.fragment.WebFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.BindAccountFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.LoginFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.PhoneAccountFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.PhoneVerifyFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterInfoFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.FragmentSetting;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Login: phone, third-party (QQ / WeChat), visitor mode and the terms page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** MainActivity without an account: the "mine" tab opens the login screen. */
    static Activity openLogin(AppHarness app, Activity main) {
        // Without an account, radio2 (the "mine" tab) does not show a page but starts
        // HomeActivity, which app.next returns.
        main.findViewById(R.id.radio2).performClick();
        Activity home = app.next(main);
        assertTrue(home instanceof HomeActivity);
        return home;
    }

    static Activity openLogin(AppHarness app) {
        // Screens.signedOut runs before app.start, so the app comes up with no account.
        Screens.signedOut();
        return openLogin(app, app.start());
    }

    /** On the login screen: the phone login with a mobile and password, which the server accepts. */
    static void phoneLogin(Activity home, String mobile, String password) {
        // The top fragment of HomeActivity is the login chooser; its btn_login leads to the phone
        // page.
        Screens.click(Screens.top(home), R.id.btn_login);
        PhoneAccountFragment phone = Screens.page(home, PhoneAccountFragment.class);
        Screens.type(phone, R.id.et_username, mobile);
        Screens.type(phone, R.id.et_userpwd, password);
        Screens.click(phone, R.id.btn_login);
        // Only the success toast is awaited here; callers check the stored account themselves.
        Screens.toast("登录成功!");
    }

    /** From the guide page of the home tab: the account is stored and the "mine" page shows it. */
    @Test
    public void phoneLogin() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Screens.signedOut();
            Activity main = app.start();
            main.findViewById(R.id.radio0).performClick(); // 首页 without an account: the guide page
            // radio0 without an account shows a guide page, recognised by its text, whose
            // btn_login starts HomeActivity.
            AppHarness.idleUntil(() -> AppHarness.screenText(main).contains("登录后查看班级动态"));
            main.findViewById(R.id.btn_login).performClick();
            Activity home = app.next(main);
            assertEquals("取消", Screens.text(Screens.top(home), R.id.btn_visit)); // opened from the app: back to it
            phoneLogin(home, "13800005303", "secret");
            // HomeActivity's result is handed back to MainActivity, which needs it before the
            // account checks.
            Screens.returnResult(main, home);
            assertEquals(5303, MyApplication.getInstance().getAccountId());
            // The account id is checked both in MyApplication and in the first Account row of the
            // local database, so the login was also persisted.
            assertEquals(5303, DbManager.getDbUtils().findFirst(Account.class).getAccount_id());
            main.findViewById(R.id.radio2).performClick();
            // The "mine" tab now shows the account's nickname instead of starting the login
            // screen.
            AppHarness.idleUntil(() -> AppHarness.screenText(main).contains("小明妈妈"));
        }
    }

    @Test
    public void qqAndWeChatWithoutTheirClients() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = openLogin(app);
            Fragment login = Screens.top(home);
            Screens.click(login, R.id.btn_login_wx);
            // WeChat is refused before authorisation because its client is not installed; QQ gets
            // as far as authorisation and fails.
            Screens.toast("未安装微信");
            Screens.click(login, R.id.btn_login_qq);
            Screens.toast("授权失败");
            // Neither failed attempt leaves an account behind.
            assertNull(MyApplication.getInstance().getAccount());
        }
    }

    /** QQ authorised, the server doesn't know the QQ account (11): it is bound to an existing phone account. */
    @Test
    public void qqAccountIsBoundToAPhoneAccount() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = openLogin(app);
            LoginFragment login = (LoginFragment) Screens.top(home);
            HashMap<String, Object> profile = new HashMap<>();
            // server.start() yields the base URL of the harness's server, so the profile picture
            // is fetched from it and not from QQ.
            profile.put("figureurl_2", app.server.start() + "/files/qq.png");
            // onComplete is called directly, as if QQ authorisation had finished with action 8 and
            // this profile. The server does not know the account, so the bind page follows.
            login.onComplete(ShareSDK.getPlatform(QQ.NAME), 8, profile);
            BindAccountFragment bind = Screens.page(home, BindAccountFragment.class);
            assertEquals("QQ登录", Screens.text(bind, R.id.common_title));
            assertEquals("使用QQ账号注册", Screens.text(bind, R.id.btn_create_account));
            // btn_direct_login reuses the phone login page to bind the QQ account to an existing
            // phone account.
            Screens.click(bind, R.id.btn_direct_login);
            PhoneAccountFragment phone = Screens.page(home, PhoneAccountFragment.class);
            // The title changes to 绑定登录 when the page serves binding instead of plain login.
            assertEquals("绑定登录", Screens.text(phone, R.id.common_title));
            Screens.type(phone, R.id.et_username, "13800005303");
            Screens.type(phone, R.id.et_userpwd, "secret");
            Screens.click(phone, R.id.btn_login);
            Screens.toast("登录成功!");
            // Binding logs in as the phone account, so its id is the one expected.
            assertEquals(5303, MyApplication.getInstance().getAccountId());
        }
    }

    /** WeChat authorised, unknown to the server (11): a new teacher account is made from the WeChat profile. */
    @Test
    public void weChatAccountCreatesATeacher() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = openLogin(app);
            LoginFragment login = (LoginFragment) Screens.top(home);
            HashMap<String, Object> profile = new HashMap<>();
            // unionid, headimgurl and nickname are the profile keys the WeChat path reads; the
            // test checks the unionid and nickname below.
            profile.put("unionid", "wx-union-9");
            profile.put("headimgurl", app.server.start() + "/files/wx.png");
            profile.put("nickname", "王老师");
            login.onComplete(ShareSDK.getPlatform(Wechat.NAME), 8, profile);
            BindAccountFragment bind = Screens.page(home, BindAccountFragment.class);
            assertEquals("微信登录", Screens.text(bind, R.id.common_title));
            Screens.click(bind, R.id.btn_create_account);
            RegisterInfoFragment personal = Screens.page(home, RegisterInfoFragment.class);
            // The registration form starts with the WeChat nickname.
            assertEquals("王老师", Screens.text(personal, R.id.et_username));
            ((CheckBox) personal.getView().findViewById(R.id.radio2)).setChecked(true); // 老师
            Screens.click(personal, R.id.btn_next);
            // btn_next replaces the form with a new RegisterInfoFragment instance; waiting for a
            // different instance avoids clicking the old one.
            AppHarness.idleUntil(() -> Screens.page(home, RegisterInfoFragment.class) != personal);
            // tv_jump skips the second registration step and goes to phone verification.
            Screens.click(Screens.page(home, RegisterInfoFragment.class), R.id.tv_jump);
            PhoneVerifyFragment verify = Screens.page(home, PhoneVerifyFragment.class);
            // The verification and account creation are shared with RegisterTest.
            RegisterTest.verifyAndCreate(verify, "13900000010");
            Screens.toast("登录成功!");
            assertTrue(MyApplication.getInstance().isTeacher(false));
            assertEquals("王老师", MyApplication.getInstance().getAccount().getNick_name());
            // The new account keeps the WeChat unionid as its wx_id.
            assertEquals("wx-union-9", MyApplication.getInstance().getAccount().getWx_id());
        }
    }

    /** After a logout the login screen offers "先试用": the app is used without an account. */
    @Test
    public void visitorTriesTheAppWithoutAnAccount() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // SettingsTest.openSettings signs in as a parent and opens settings; tv_unlogin logs
            // out and starts the login screen from SettingsTest.main.
            FragmentSetting settings = SettingsTest.openSettings(app, "parent");
            Screens.click(settings, R.id.tv_unlogin);
            Activity home = app.next(SettingsTest.main);
            Screens.click(Screens.top(home), R.id.btn_visit); // 先试用
            Activity main = app.next(home);
            assertTrue(main instanceof MainActivity);
            // Trying the app finishes the login screen, so back does not return to it.
            assertTrue(home.isFinishing());
            // Without an account, MainActivity shows visitor content that includes 参观示范园.
            AppHarness.idleUntil(() -> AppHarness.screenText(main).contains("参观示范园"));
            main.findViewById(R.id.radio2).performClick();
            // In visitor mode the "mine" tab still leads to the login screen.
            assertTrue(app.next(main) instanceof HomeActivity);
        }
    }

    /** The registration's terms link opens the terms page (the xionghaizi.web setting) in WebShowActivity. */
    @Test
    public void termsPageOpensFromTheRegistration() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = openLogin(app);
            Screens.click(Screens.top(home), R.id.btn_regiest);
            RegisterInfoFragment personal = Screens.page(home, RegisterInfoFragment.class);
            ((CheckBox) personal.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.type(personal, R.id.et_username, "小刚妈妈");
            Screens.click(personal, R.id.btn_next);
            // As in the WeChat test, the test waits for the form's second step to replace the
            // first before skipping it.
            AppHarness.idleUntil(() -> Screens.page(home, RegisterInfoFragment.class) != personal);
            Screens.click(Screens.page(home, RegisterInfoFragment.class), R.id.tv_jump);
            // The terms text is on the phone verification page, as spans within tv_regiest_msg.
            TextView terms = (TextView) Screens.page(home, PhoneVerifyFragment.class).getView().findViewById(R.id.tv_regiest_msg);
            ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
            links[0].onClick(terms); // a tap on a link runs its first span (LinkMovementMethod)
            Activity web = app.next(home);
            assertTrue(web instanceof WebShowActivity);
            WebFragment page = Screens.page(web, WebFragment.class);
            // The WebView load is asynchronous; the title and URL are read only once a URL has
            // been loaded.
            AppHarness.idleUntil(() -> shadowOf((WebView) page.getView().findViewById(R.id.web)).getLastLoadedUrl() != null);
            assertEquals("注册服务条款", Screens.text(page, R.id.common_title));
            // The loaded URL must equal the xionghaizi.web system property.
            assertEquals(System.getProperty("xionghaizi.web"), shadowOf((WebView) page.getView().findViewById(R.id.web)).getLastLoadedUrl());
        }
    }

    /** The phone login's own checks: no tap without both fields, a malformed number; the server refuses a wrong password or an unknown number. */
    @Test
    public void phoneLoginRefusesBadInput() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = openLogin(app);
            Screens.click(Screens.top(home), R.id.btn_login);
            PhoneAccountFragment phone = Screens.page(home, PhoneAccountFragment.class);
            Screens.type(phone, R.id.et_userpwd, "secret");
            // With the number still empty, the login button stays disabled even though a password
            // is typed.
            assertFalse(phone.getView().findViewById(R.id.btn_login).isEnabled());
            // The number has 10 digits, one short of the 11 in the test account's mobile. The app
            // rejects it itself with a format toast.
            Screens.type(phone, R.id.et_username, "1380000530");
            Screens.click(phone, R.id.btn_login);
            Screens.toast("手机号码格式不对");
            Screens.type(phone, R.id.et_username, "13800005303");
            // A well-formed known number with the wrong password is refused by the server.
            Screens.type(phone, R.id.et_userpwd, "secret2");
            Screens.click(phone, R.id.btn_login);
            Screens.toast("用户名或者密码错误,请正确输入!");
            // An unknown number with a password that is right for the test account gets the same
            // refusal.
            Screens.type(phone, R.id.et_username, "13800009999");
            Screens.type(phone, R.id.et_userpwd, "secret");
            Screens.click(phone, R.id.btn_login);
            Screens.toast("用户名或者密码错误,请正确输入!");
            assertNull(MyApplication.getInstance().getAccount());
            // After each refusal, the same phone page instance is still current.
            assertSame(phone, Screens.page(home, PhoneAccountFragment.class));
        }
    }
}
