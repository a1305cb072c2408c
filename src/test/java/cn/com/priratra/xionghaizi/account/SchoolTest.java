/*
 * Tests the school page of a signed-in user, as shaped by the stored school's status and the
 * user's type. startWithSchool prepares each test. It signs in, removes or changes the stored
 * School row, makes the next /user/getUser request fail, starts the app and opens the school entry
 * from the tab under radio2. With no school, the entry leads to the completion page. With a
 * school, it leads to SchoolMsgFragment, from which the tests edit the class, apply for
 * verification with two photos, or check what the status shows.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.fragment.dialog.ChooseClassFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterInfoFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.SchoolSearchFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.LicenseAuthFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.SchoolMsgFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.LinkedHashMap;

/** The school of a signed-in user: chosen after login, viewed and edited, verified with photos. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    /** Signed in with the stored school changed by change (null: none yet); the splash's refresh is declined. */
    static Activity startWithSchool(AppHarness app, String who, java.util.function.Consumer<School> change) throws Exception {
        app.signIn(who);
        // The School row is found by the signed-in account's id; a null change deletes every
        // School row instead.
        School school = DbManager.findChildEntity(School.class, MyApplication.getInstance().getAccountId());
        if (change == null) {
            DbManager.getDbUtils().delete(School.class, null);
        } else {
            change.accept(school);
            // Only the stauts column is written back, so no other stored field of the school
            // changes.
            DbManager.getDbUtils().update(school, "stauts");
        }
        // Failing the next getUser request keeps the splash from writing the server's account over
        // the prepared school.
        app.server.failNext("/user/getUser", 1, "");
        Activity main = app.start();
        main.findViewById(R.id.radio2).performClick();
        // The school row is only looked up after the tab switch, so it is waited for before the
        // click.
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_school_msg) != null);
        main.findViewById(R.id.layout_school_msg).performClick();
        return main;
    }

    @Test
    public void parentChoosesASchoolAfterLogin() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startWithSchool(app, "parent", null);
            RegisterInfoFragment complete = Screens.page(main, RegisterInfoFragment.class);
            assertEquals("完善学校信息", Screens.text(complete, R.id.common_title));
            ((CheckBox) complete.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.click(complete, R.id.layout_chooseregion);
            // After the school, class row 0 is picked from the class list.
            RegisterTest.pickRow((ListView) RegisterTest.pickSchool(main).getView().findViewById(R.id.pulllistview), 0);
            AppHarness.idleUntil(() -> Screens.page(main, RegisterInfoFragment.class) == complete && complete.isResumed());
            assertEquals("阳光幼儿园", Screens.text(complete, R.id.tv_schoolmsg_name));
            Screens.click(complete, R.id.btn_next); // 完成
            Screens.toast("修改成功");
            // The app must now hold the picked school's id and its first class for the account.
            assertEquals("5101", MyApplication.getInstance().getSchoolId());
            assertEquals("小一班", MyApplication.getInstance().getAccount().getUserSchool().getClass_name());
            boolean announced = false;
            // Every sent broadcast is scanned; announced becomes true if any of them carries the
            // school-change action.
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                announced |= "cn.com.priratra.xionghaizi.school.change".equals(sent.getAction());
            }
            assertTrue(announced);
        }
    }

    @Test
    public void unverifiedSchoolIsViewedAndItsClassChanged() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Status 0 leaves the school unverified, which keeps the edit button for a parent.
            Activity main = startWithSchool(app, "parent", school -> school.setStauts(0));
            SchoolMsgFragment info = Screens.page(main, SchoolMsgFragment.class);
            // The name is filled in after loading, so the test waits for it before reading the
            // other fields.
            AppHarness.idleUntil(() -> "阳光幼儿园".equals(Screens.text(info, R.id.tv_schoolmsg_name)));
            assertEquals("浙江省杭州市", Screens.text(info, R.id.tv_schoolmsg_addr));
            assertEquals("幼儿园", Screens.text(info, R.id.tv_school_type));
            assertEquals("小一班", Screens.text(info, R.id.tv_schoolmsg_classes));
            Screens.click(info, R.id.common_right); // 编辑
            RegisterInfoFragment edit = Screens.page(main, RegisterInfoFragment.class);
            assertEquals("编辑学校信息", Screens.text(edit, R.id.common_title));
            ((CheckBox) edit.getView().findViewById(R.id.radio1)).setChecked(true);
            Screens.click(edit, R.id.layout_choose_school);
            // School row 0, then class row 1, which the test expects to be 中二班.
            RegisterTest.pickRow((ListView) Screens.page(main, SchoolSearchFragment.class).getView().findViewById(R.id.pulllistview), 0);
            RegisterTest.pickRow((ListView) Screens.page(main, ChooseClassFragment.class).getView().findViewById(R.id.pulllistview), 1);
            AppHarness.idleUntil(() -> Screens.page(main, RegisterInfoFragment.class) == edit && edit.isResumed());
            Screens.click(edit, R.id.btn_next); // 保存修改
            Screens.toast("修改成功");
            AppHarness.idleUntil(() -> Screens.page(main, SchoolMsgFragment.class) == info && info.isResumed());
            assertEquals("中二班", Screens.text(info, R.id.tv_schoolmsg_classes));
            // restart blanks the local nick name and waits for the server's account, so the class
            // read next comes from the server, showing the edit reached it.
            Screens.restart(app);
            assertEquals("中二班", MyApplication.getInstance().getAccount().getUserSchool().getClass_name());
        }
    }

    @Test
    public void teacherAppliesForVerificationWithPhotos() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startWithSchool(app, "teacher", school -> school.setStauts(0));
            SchoolMsgFragment info = Screens.page(main, SchoolMsgFragment.class);
            Screens.click(info, R.id.layout_license_auth);
            LicenseAuthFragment license = Screens.page(main, LicenseAuthFragment.class);
            assertEquals("阳光幼儿园", Screens.text(license, R.id.tv_schoolmsg_name));
            // the add-photo cell opens the picker; it answers with the chosen photos
            GridView photos = (GridView) license.getView().findViewById(R.id.gv_photos_ar);
            // Before any photo is added, the grid holds a single cell, the add cell, whose image
            // opens the picker.
            AppHarness.idleUntil(() -> photos.getChildCount() == 1);
            photos.getChildAt(0).findViewById(R.id.iv_image).performClick();
            // The picker was started for a result; its intent is needed to send the answer back.
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            LinkedHashMap<String, PhotoModel> chosen = new LinkedHashMap<>();
            // Two small PNG files are written to the cache directory and keyed by path;
            // LinkedHashMap keeps them in this order.
            for (String name : new String[]{"id-front.png", "licence.png"}) {
                File photo = Screens.picture(new File(main.getCacheDir(), name));
                PhotoModel model = new PhotoModel();
                model.setOriginalPath(photo.getPath());
                chosen.put(photo.getPath(), model);
            }
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", new PhotoSelectBean(chosen)));
            // Two photos plus the add cell make three adapter items.
            AppHarness.idleUntil(() -> photos.getAdapter().getCount() == 3); // the two photos and the add cell
            Screens.type(license, R.id.et_license_name, "王老师");
            // Ten digits fail the phone check; the eleven-digit number follows.
            Screens.type(license, R.id.et_license_phone, "1380000530");
            Screens.click(license, R.id.btn_finish_update_license);
            Screens.toast("手机格式不正确,请重新输入");
            Screens.type(license, R.id.et_license_phone, "13800005302");
            // An address with nothing after the @ fails the email check.
            Screens.type(license, R.id.et_license_email, "wang@");
            Screens.click(license, R.id.btn_finish_update_license);
            Screens.toast("邮箱格式不正确,请重新输入");
            Screens.type(license, R.id.et_license_email, "wang@sun.example.com");
            Screens.click(license, R.id.btn_finish_update_license);
            // The confirmation is a support AlertDialog shown after the application is sent; its
            // message is compared next.
            AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog done = ShadowDialog.getLatestDialog();
            assertEquals("我们会在3个工作日内给予审核回复，请您耐心等待！",
                    ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        }
    }

    /** A verified school can't be edited and needs no application; an unverified one is edited, but only a teacher applies. */
    @Test
    public void editAndVerificationFollowTheSchoolStatusAndUserType() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // With status 1, a teacher sees no edit button and no application row, and the
            // verified tip is shown.
            SchoolMsgFragment verified = Screens.page(startWithSchool(app, "teacher", school -> school.setStauts(1)), SchoolMsgFragment.class);
            assertFalse(verified.getView().findViewById(R.id.common_right).isShown());
            assertFalse(verified.getView().findViewById(R.id.layout_license_auth).isShown());
            assertTrue(verified.getView().findViewById(R.id.tv_tip_isauth).isShown());
            // The same harness is used again, now as the parent with status 0. Editing is offered,
            // but the application row stays hidden for a parent and no verified tip shows.
            SchoolMsgFragment parent = Screens.page(startWithSchool(app, "parent", school -> school.setStauts(0)), SchoolMsgFragment.class);
            assertTrue(parent.getView().findViewById(R.id.common_right).isShown());
            assertFalse(parent.getView().findViewById(R.id.layout_license_auth).isShown());
            assertFalse(parent.getView().findViewById(R.id.tv_tip_isauth).isShown());
        }
    }
}
