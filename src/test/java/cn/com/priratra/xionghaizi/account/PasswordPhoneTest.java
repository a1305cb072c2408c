/*
 * Covers the SMS-code flows: a forgotten password from the login screen, and the password and
 * phone changes reached from the account details. Each flow walks a chain of PhoneAccountFragment
 * pages: number, code, new password. codePage waits for the next instance to replace the current
 * one. The SMS code is not received but read with sms(), from the int "code" argument of the code
 * page. Logins and account pages come from LoginTest and AccountDetailsTest. The tests check
 * success toasts, a fresh login with the new password, the stored mobile after Screens.restart,
 * and that a refused entry leaves the same page current.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.dialog.PhoneAccountFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.AccountInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password (login screen), change of password and of phone number (account details). */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {

    /** The page after a code was sent; the SMS carries the code the app made (the page's "code" argument). */
    static PhoneAccountFragment codePage(Activity activity, PhoneAccountFragment sender) {
        // Each step replaces the PhoneAccountFragment with a new instance, so the test waits until
        // the current one is no longer the sender, then returns the new one.
        AppHarness.idleUntil(() -> Screens.page(activity, PhoneAccountFragment.class) != sender);
        return Screens.page(activity, PhoneAccountFragment.class);
    }

    static String sms(PhoneAccountFragment codePage) {
        // The int argument is turned into text for typing; for a code of 4821 this gives "4821".
        return "" + codePage.getArguments().getInt("code");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Screens.signedOut();
            Activity main = app.start();
            Activity home = LoginTest.openLogin(app, main);
            // The login chooser's btn_login opens the phone login page.
            Screens.top(home).getView().findViewById(R.id.btn_login).performClick();
            Screens.click(Screens.page(home, PhoneAccountFragment.class), R.id.tv_forgot_pwd);
            // tv_forgot_pwd switches to password recovery; the title is polled because the page
            // changes asynchronously.
            AppHarness.idleUntil(() -> "找回密码".equals(Screens.text(Screens.page(home, PhoneAccountFragment.class), R.id.common_title)));
            PhoneAccountFragment phone = Screens.page(home, PhoneAccountFragment.class);
            Screens.type(phone, R.id.et_username, "13800005303");
            // On the recovery page btn_login sends the code for the typed number.
            Screens.click(phone, R.id.btn_login);
            PhoneAccountFragment code = codePage(home, phone);
            // The code is typed into et_username, the same field that held the number on the
            // previous page.
            Screens.type(code, R.id.et_username, sms(code));
            Screens.click(code, R.id.btn_login);
            PhoneAccountFragment newPassword = codePage(home, code);
            assertEquals("设置您的新密码", Screens.text(newPassword, R.id.tv_login_tip));
            Screens.type(newPassword, R.id.et_username, "newpass1");
            // The new password goes in twice, into et_username and et_userpwd, and the two must
            // match.
            Screens.type(newPassword, R.id.et_userpwd, "newpass1");
            Screens.click(newPassword, R.id.btn_login);
            Screens.toast("修改密码成功");
            // After the reset, the flow returns to the plain phone login page.
            AppHarness.idleUntil(() -> "手机登录".equals(Screens.text(Screens.page(home, PhoneAccountFragment.class), R.id.common_title)));
        }
    }

    @Test
    public void passwordIsChangedFromTheAccountDetails() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = AccountDetailsTest.openAccount(app, "parent");
            Screens.click(Screens.page(info, AccountInfoFragment.class), R.id.layout_update_pwd);
            PhoneAccountFragment phone = Screens.page(info, PhoneAccountFragment.class);
            // From the account details, the page opens prefilled with the account's mobile, so
            // only the send is needed.
            assertEquals("13800005303", Screens.text(phone, R.id.et_username));
            Screens.click(phone, R.id.btn_login); // 发送验证码
            PhoneAccountFragment code = codePage(info, phone);
            Screens.type(code, R.id.et_username, sms(code));
            Screens.click(code, R.id.btn_login);
            PhoneAccountFragment newPassword = codePage(info, code);
            Screens.type(newPassword, R.id.et_username, "newpass1");
            Screens.type(newPassword, R.id.et_userpwd, "newpass1");
            Screens.click(newPassword, R.id.btn_login);
            Screens.toast("修改密码成功");
            // openLogin signs out first, so this login proves the new password is accepted by the
            // server.
            LoginTest.phoneLogin(LoginTest.openLogin(app), "13800005303", "newpass1");
            assertEquals(5303, MyApplication.getInstance().getAccountId());
        }
    }

    @Test
    public void phoneNumberIsChangedWithTheSmsCode() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = AccountDetailsTest.openAccount(app, "parent");
            AccountInfoFragment account = Screens.page(info, AccountInfoFragment.class);
            Screens.click(account, R.id.layout_update_phone);
            PhoneAccountFragment phone = Screens.page(info, PhoneAccountFragment.class);
            // The new number must differ from the account's current mobile; see
            // newPhoneNumberIsChecked.
            Screens.type(phone, R.id.et_username, "13900001111");
            Screens.click(phone, R.id.btn_login);
            PhoneAccountFragment code = codePage(info, phone);
            // The code page keeps the title 修改手机号码 for this flow.
            assertEquals("修改手机号码", Screens.text(code, R.id.common_title));
            Screens.type(code, R.id.et_username, sms(code));
            Screens.click(code, R.id.btn_login);
            Screens.toast("更换手机成功");
            // The test waits until the account page is back on top and resumed, so the new mobile
            // is read from settled state.
            AppHarness.idleUntil(() -> Screens.top(info) == account && account.isResumed());
            assertEquals("13900001111", MyApplication.getInstance().getAccount().getMobile());
            Screens.restart(app);
            // The number still holds after Screens.restart, so the change was stored.
            assertEquals("13900001111", MyApplication.getInstance().getAccount().getMobile());
        }
    }

    /** A wrong SMS code is refused, then two different new passwords. */
    @Test
    public void wrongCodeAndUnmatchedPasswordsAreRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = LoginTest.openLogin(app);
            Screens.click(Screens.top(home), R.id.btn_login);
            Screens.click(Screens.page(home, PhoneAccountFragment.class), R.id.tv_forgot_pwd);
            AppHarness.idleUntil(() -> "找回密码".equals(Screens.text(Screens.page(home, PhoneAccountFragment.class), R.id.common_title)));
            PhoneAccountFragment phone = Screens.page(home, PhoneAccountFragment.class);
            Screens.type(phone, R.id.et_username, "13800005303");
            Screens.click(phone, R.id.btn_login);
            PhoneAccountFragment code = codePage(home, phone);
            String right = sms(code);
            // The wrong code is chosen to differ from the right one. It is 123456, or 654321 if
            // 123456 is the right code.
            Screens.type(code, R.id.et_username, right.equals("123456") ? "654321" : "123456");
            Screens.click(code, R.id.btn_login);
            Screens.toast("验证码错误，请正确输入");
            // After the refusal, the right code is typed on the same page.
            Screens.type(code, R.id.et_username, right);
            Screens.click(code, R.id.btn_login);
            PhoneAccountFragment newPassword = codePage(home, code);
            Screens.type(newPassword, R.id.et_username, "newpass1");
            // The two entries differ, so the app refuses them before asking the server.
            Screens.type(newPassword, R.id.et_userpwd, "newpass2");
            Screens.click(newPassword, R.id.btn_login);
            Screens.toast("两次输入密码不同，请正确输入");
            // The refusal keeps the same new-password page current.
            assertSame(newPassword, Screens.page(home, PhoneAccountFragment.class));
        }
    }

    /** The new phone number must be well formed and not the one the account has. */
    @Test
    public void newPhoneNumberIsChecked() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = AccountDetailsTest.openAccount(app, "parent");
            Screens.click(Screens.page(info, AccountInfoFragment.class), R.id.layout_update_phone);
            PhoneAccountFragment phone = Screens.page(info, PhoneAccountFragment.class);
            // The number has only 9 digits, so it is rejected as malformed.
            Screens.type(phone, R.id.et_username, "139000011");
            Screens.click(phone, R.id.btn_login);
            Screens.toast("手机号码格式不对");
            // This is the account's current mobile, so it is refused as unchanged.
            Screens.type(phone, R.id.et_username, "13800005303");
            Screens.click(phone, R.id.btn_login);
            Screens.toast("手机号码不能相同");
            // Neither refusal sends a code; the number page stays current.
            assertSame(phone, Screens.page(info, PhoneAccountFragment.class));
        }
    }
}
