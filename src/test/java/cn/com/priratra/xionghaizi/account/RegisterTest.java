/*
 * Walks the registration flow page by page, reaching each page through Screens.page and acting on
 * it through its views. The static helpers are shared, and PointsRegionTest and SchoolTest reuse
 * pickRow and pickSchool. pickRow taps list rows below the headers. pickSchool goes from region to
 * city to the first school. addByName fills the name dialog, sms reads the code the verification
 * page generated, and schoolStep gets past the personal step. The tests cover a full parent
 * registration with a new school and class that then signs in, the class rule for teachers and
 * parents, header rows that take no pick, and the checks of the verification page.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.dialog.ChooseClassFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.PhoneVerifyFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegionFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegionPickerFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterInfoFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.SchoolSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registration: personal info, school (region, search, add), class (search, add), phone verification. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    static void pickRow(ListView list, int row) {
        // Rows are counted below the header rows, so the position clicked is headers plus row. For
        // example, with one header, no footers and row 2, it waits for more than 3 adapter items
        // and clicks position 3. The wait keeps the click from landing before that row has loaded.
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() + row);
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + row);
    }

    /** Region 浙江省 杭州市, then the first school found there (阳光幼儿园): the class list opens. */
    static ChooseClassFragment pickSchool(Activity activity) {
        // Province row 4, then city row 0, then school row 0; each list is taken only once its
        // page is on top.
        pickRow((ListView) Screens.page(activity, RegionFragment.class).getView().findViewById(R.id.listview), 4);
        pickRow((ListView) Screens.page(activity, RegionPickerFragment.class).getView().findViewById(R.id.listview), 0);
        pickRow((ListView) Screens.page(activity, SchoolSearchFragment.class).getView().findViewById(R.id.pulllistview), 0);
        return Screens.page(activity, ChooseClassFragment.class);
    }

    static void addByName(String name) {
        // The newest AlertDialog is the add-by-name dialog opened by the preceding btn_unfound
        // click. Its custom view must be the EditText, or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The code is sent to the phone by SMS; the app made it (PhoneVerifyFragment.code) and checks it itself. */
    static String sms(PhoneVerifyFragment verify) throws Exception {
        // The field is a private int, so reflection reads it, and the empty-string prefix turns
        // the number into the digits to type into code_auth.
        java.lang.reflect.Field code = PhoneVerifyFragment.class.getDeclaredField("code");
        code.setAccessible(true);
        return "" + code.getInt(verify);
    }

    /** Asks for the code, types it and a password, and creates the account. */
    static void verifyAndCreate(PhoneVerifyFragment verify, String phone) throws Exception {
        Screens.type(verify, R.id.et_username, phone);
        // The code exists only after this click, so sms is read after it and after the success
        // toast.
        Screens.click(verify, R.id.tv_get_verification_code);
        Screens.toast("验证码发送成功");
        Screens.type(verify, R.id.code_auth, sms(verify));
        Screens.type(verify, R.id.et_pwd, "secret1");
        Screens.click(verify, R.id.btn_next);
    }

    @Test
    public void parentRegistersWithANewSchoolAndClass() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Clears the stored account and the one in memory, so start leads to the logged-out
            // path.
            Screens.signedOut();
            Activity main = app.start();
            Activity home = LoginTest.openLogin(app, main);
            Screens.top(home).getView().findViewById(R.id.btn_regiest).performClick();
            RegisterInfoFragment personal = Screens.page(home, RegisterInfoFragment.class);
            ((CheckBox) personal.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.type(personal, R.id.et_username, "小刚妈妈");
            Screens.click(personal, R.id.btn_next);

            // Both steps are RegisterInfoFragment pages, so the test waits for a different
            // instance rather than for the type.
            AppHarness.idleUntil(() -> Screens.page(home, RegisterInfoFragment.class) != personal);
            RegisterInfoFragment school = Screens.page(home, RegisterInfoFragment.class);
            ((CheckBox) school.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.click(school, R.id.layout_chooseregion);
            pickRow((ListView) Screens.page(home, RegionFragment.class).getView().findViewById(R.id.listview), 4); // 浙江省
            pickRow((ListView) Screens.page(home, RegionPickerFragment.class).getView().findViewById(R.id.listview), 0); // 杭州市
            SchoolSearchFragment search = Screens.page(home, SchoolSearchFragment.class);
            // btn_unfound appears only after the school search has answered; Screens.click would
            // fail its shown check if clicked earlier.
            AppHarness.idleUntil(() -> search.getView().findViewById(R.id.btn_unfound).isShown());
            Screens.click(search, R.id.btn_unfound);
            addByName("明天幼儿园");
            ChooseClassFragment classes = Screens.page(home, ChooseClassFragment.class);
            AppHarness.idleUntil(() -> classes.getView().findViewById(R.id.btn_unfound).isShown());
            Screens.click(classes, R.id.btn_unfound);
            addByName("苗苗班");

            // The school step is waited for by identity and resumed state, so the texts it shows
            // now come from the picks made on the pages above it.
            AppHarness.idleUntil(() -> Screens.page(home, RegisterInfoFragment.class) == school && school.isResumed());
            assertEquals("浙江省杭州市", Screens.text(school, R.id.tv_schoolmsg_addr));
            assertEquals("明天幼儿园", Screens.text(school, R.id.tv_schoolmsg_name));
            assertEquals("苗苗班", Screens.text(school, R.id.tv_schoolmsg_classes));
            Screens.click(school, R.id.btn_next);

            RegisterTest.verifyAndCreate(Screens.page(home, PhoneVerifyFragment.class), "13900000009");
            Screens.toast("登录成功!");
            // home was started from main and has finished, so its result is delivered back to main
            // the way the system would before the account is read.
            Screens.returnResult(main, home);
            assertEquals("小刚妈妈", MyApplication.getInstance().getAccount().getNick_name());
            assertEquals("明天幼儿园", MyApplication.getInstance().getSchoolName());

            // the new account signs in on the login screen, with its school and class
            LoginTest.phoneLogin(LoginTest.openLogin(app), "13900000009", "secret1");
            // The account is read back by logging in with the new number and password, so the
            // class name checked next comes from what registration stored.
            assertEquals("小刚妈妈", MyApplication.getInstance().getAccount().getNick_name());
            assertEquals("苗苗班", MyApplication.getInstance().getAccount().getUserSchool().getClass_name());
        }
    }

    /** Opens registration and gets past the personal step as a parent or a teacher. */
    static RegisterInfoFragment schoolStep(Activity home, boolean teacher, String name) {
        // btn_next stays disabled with no name, and still with a name but no type chosen. Only
        // checking radio2 for a teacher or radio1 for a parent lets the step go on. The next step
        // is again a RegisterInfoFragment, so it is told apart by instance.
        Screens.click(Screens.top(home), R.id.btn_regiest);
        RegisterInfoFragment personal = Screens.page(home, RegisterInfoFragment.class);
        assertFalse(personal.getView().findViewById(R.id.btn_next).isEnabled());
        Screens.type(personal, R.id.et_username, name);
        assertFalse(personal.getView().findViewById(R.id.btn_next).isEnabled()); // no type chosen yet
        ((CheckBox) personal.getView().findViewById(teacher ? R.id.radio2 : R.id.radio1)).setChecked(true);
        Screens.click(personal, R.id.btn_next);
        AppHarness.idleUntil(() -> Screens.page(home, RegisterInfoFragment.class) != personal);
        return Screens.page(home, RegisterInfoFragment.class);
    }

    /** A teacher may go on with a school and no class; a parent is offered no such choice. */
    @Test
    public void teacherNeedsOnlyASchoolAParentAlsoAClass() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = LoginTest.openLogin(app);
            RegisterInfoFragment school = schoolStep(home, true, "李老师");
            ((CheckBox) school.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.click(school, R.id.layout_chooseregion);
            ChooseClassFragment classes = pickSchool(home);
            // btn_nochoose arrives with the class list, so it may be absent at first; the null
            // check keeps the wait from throwing.
            AppHarness.idleUntil(() -> classes.getView().findViewById(R.id.btn_nochoose) != null
                    && classes.getView().findViewById(R.id.btn_nochoose).isShown());
            Screens.click(classes, R.id.btn_nochoose); // 不选班级
            AppHarness.idleUntil(() -> Screens.page(home, RegisterInfoFragment.class) == school && school.isResumed());
            assertEquals("阳光幼儿园", Screens.text(school, R.id.tv_schoolmsg_name));
            // With no class chosen, the class field stays empty, and next is still enabled for the
            // teacher.
            assertEquals("", Screens.text(school, R.id.tv_schoolmsg_classes));
            assertTrue(school.getView().findViewById(R.id.btn_next).isEnabled());

            // A second login activity in the same harness starts the parent case afresh.
            Activity again = LoginTest.openLogin(app);
            RegisterInfoFragment parent = schoolStep(again, false, "小刚妈妈");
            ((CheckBox) parent.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.click(parent, R.id.layout_chooseregion);
            ChooseClassFragment parentClasses = pickSchool(again);
            ListView parentList = (ListView) parentClasses.getView().findViewById(R.id.pulllistview);
            // The wait lasts until the list holds rows beyond its headers and footers, so the
            // missing btn_nochoose is checked on a loaded list, not on one still empty.
            AppHarness.idleUntil(() -> parentList.getAdapter() != null
                    && parentList.getAdapter().getCount() > parentList.getHeaderViewsCount() + parentList.getFooterViewsCount());
            assertNull(parentClasses.getView().findViewById(R.id.btn_nochoose));
        }
    }

    /** A tap on the header row of the region list, and of a teacher's class list, leaves that list shown. */
    @Test
    public void headerRowsOfTheRegionAndClassListsTakeNoPick() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = LoginTest.openLogin(app);
            RegisterInfoFragment school = schoolStep(home, true, "李老师");
            ((CheckBox) school.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.click(school, R.id.layout_chooseregion);
            RegionFragment regions = Screens.page(home, RegionFragment.class);
            ListView provinces = (ListView) regions.getView().findViewById(R.id.listview);
            AppHarness.idleUntil(() -> provinces.getChildCount() > 0);
            // Position 0 is the header row; afterwards the same RegionFragment instance must still
            // be on top.
            shadowOf(provinces).performItemClick(0); // the header row above 北京市
            // Gives pending work from the click a chance to run, so a page change would show in
            // the check below.
            AppHarness.idleUntil(() -> true);
            assertSame(regions, Screens.page(home, RegionFragment.class));

            ChooseClassFragment classes = pickSchool(home);
            ListView list = (ListView) classes.getView().findViewById(R.id.pulllistview);
            AppHarness.idleUntil(() -> list.getChildCount() > 0 && classes.getView().findViewById(R.id.btn_nochoose) != null);
            // For a teacher, position 0 of the class list is the no-class row; tapping it as a
            // list item must not pick anything.
            shadowOf(list).performItemClick(0); // the teachers' 不选班级 row
            AppHarness.idleUntil(() -> true);
            assertSame(classes, Screens.page(home, ChooseClassFragment.class));
        }
    }

    /** The verification page: a short password, a wrong code, a code sent to another number, a number already taken. */
    @Test
    public void phoneVerificationChecks() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity home = LoginTest.openLogin(app);
            Screens.click(schoolStep(home, false, "小刚妈妈"), R.id.tv_jump);
            PhoneVerifyFragment verify = Screens.page(home, PhoneVerifyFragment.class);
            // The number is already registered, so once the code and password are right, only the
            // registered-number check is left.
            Screens.type(verify, R.id.et_username, "13800005303"); // the seed parent's number
            Screens.click(verify, R.id.tv_get_verification_code);
            Screens.toast("验证码发送成功");
            Screens.type(verify, R.id.code_auth, sms(verify));
            // Five characters fail the length check before the code is compared.
            Screens.type(verify, R.id.et_pwd, "12345");
            Screens.click(verify, R.id.btn_next);
            Screens.toast("密码不能小于6位");
            Screens.type(verify, R.id.et_pwd, "123456");
            // Any code other than the real one: choosing between two fixed strings keeps it wrong
            // even when the real code is 123456.
            Screens.type(verify, R.id.code_auth, sms(verify).equals("123456") ? "654321" : "123456");
            Screens.click(verify, R.id.btn_next);
            Screens.toast("验证码错误，请正确输入");
            Screens.type(verify, R.id.code_auth, sms(verify));
            // The right code with a different number counts as a wrong code, since the code holds
            // only for the number it was sent to.
            Screens.type(verify, R.id.et_username, "13900000012");
            Screens.click(verify, R.id.btn_next);
            Screens.toast("验证码错误，请正确输入");
            // Back to the number the code was sent to, so code and password pass and the
            // registered-number check decides.
            Screens.type(verify, R.id.et_username, "13800005303");
            Screens.click(verify, R.id.btn_next);
            Screens.toast("该手机号已注册");
            // None of the failed attempts may leave an account set.
            assertNull(MyApplication.getInstance().getAccount());
        }
    }
}
