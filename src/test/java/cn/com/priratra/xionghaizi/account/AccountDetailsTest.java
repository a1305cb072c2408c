/*
 * Drives the account details screen through its real views under Robolectric, each test in its own
 * AppHarness closed by try-with-resources. openAccount is the shared entry point, which
 * PasswordPhoneTest also uses: it signs in, starts the app, opens the "mine" tab and the account
 * row, and checks that the next activity is MyInformationActivity. The app starts the photo
 * picker, the camera and the crop screen for a result. The tests answer each of these by hand with
 * shadowOf(info).receiveResult, in the order the app starts them. Each change is checked on screen
 * and in MyApplication's account, and the sex and nickname are checked again after
 * Screens.restart.
 */
package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.account.MyInformationActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.AccountInfoFragment;
import cn.com.priratra.xionghaizi.fragment.myinfomation.ReMarkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;

/** The account details screen (MyInformationActivity): avatar, baby's sex, nickname, baby name. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {

    /** Signed in, from the start: "mine", then the account row. */
    static Activity openAccount(AppHarness app, String who) {
        app.signIn(who);
        Activity main = app.start();
        main.findViewById(R.id.radio2).performClick();
        // The "mine" page's views appear only after the tab switch is processed, so the test idles
        // until layout_account exists. Clicking it earlier would call performClick on null.
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_account) != null);
        main.findViewById(R.id.layout_account).performClick();
        Activity info = app.next(main);
        assertTrue(info instanceof MyInformationActivity);
        // The lookup's value is discarded; it is done so that the account page is confirmed
        // present before callers use the activity.
        Screens.page(info, AccountInfoFragment.class);
        return info;
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = openAccount(app, "parent");
            AccountInfoFragment account = Screens.page(info, AccountInfoFragment.class);
            Screens.click(account, R.id.layout_update_img);
            Screens.pickSheetRow(1); // 从相册选择
            Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
            // The picker (single choice) answers with the photo's path.
            File photo = Screens.picture(new File(info.getCacheDir(), "photo.png"));
            // Only the "path" extra is sent back, as a single-choice picker answer; the app builds
            // its crop request from that file.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
            // The system's crop screen writes the square picture where the app asked and answers OK.
            Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
            // The crop request is the second activity started for a result, after the picker;
            // getNextStartedActivityForResult takes them in order.
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The picture is written at the path of the "output" Uri, where the app expects the
            // cropped square, before OK is returned.
            Screens.picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
            Screens.toast("修改图像成功");
            // The uploaded icon's name ends in clip.jpg, which ties the stored icon to the crop's
            // output file rather than the picked photo.
            assertTrue(MyApplication.getInstance().getAccount().getAccount_icon().endsWith("clip.jpg"));
        }
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = openAccount(app, "parent");
            Screens.click(Screens.page(info, AccountInfoFragment.class), R.id.layout_update_img);
            // Row 0 is the camera, row 1 the gallery, as the two avatar tests show.
            Screens.pickSheetRow(0); // 相机
            // The camera app writes its photo through the media entry the system made of the app's file, and answers OK.
            Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // EXTRA_OUTPUT is opened through the content resolver. When it is a media entry,
            // MediaProvider.openFile looks up that row's _data path and opens the file there, so
            // the bytes land in the app's own file.
            try (OutputStream out = info.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                // A 20x20 PNG is enough to make the file non-empty, which the crop check below
                // relies on.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
            Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
            // the crop gets the camera's photo
            assertTrue(crop.getData().getPath().endsWith("/choose.jpg") && new File(crop.getData().getPath()).length() > 0);
            Screens.picture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
            Screens.toast("修改图像成功");
            assertTrue(MyApplication.getInstance().getAccount().getAccount_icon().endsWith("clip.jpg"));
        }
    }

    @Test
    public void babySexIsChangedFromTheBottomSheet() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = openAccount(app, "parent");
            AccountInfoFragment account = Screens.page(info, AccountInfoFragment.class);
            // The parent account starts with 男, so the switch to 女 is an observable change.
            assertEquals("男", Screens.text(account, R.id.tv_baby_sex));
            Screens.click(account, R.id.layout_update_sex);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // button2 is the sheet's second option; the reply is applied asynchronously, so the
            // label is polled.
            sheet.findViewById(R.id.button2).performClick(); // 女
            AppHarness.idleUntil(() -> "女".equals(Screens.text(account, R.id.tv_baby_sex)));
            // The account stores the choice as the number 2 for 女.
            assertEquals(2, MyApplication.getInstance().getAccount().getBaby_sex());
            Screens.restart(app);
            // The value is read again after Screens.restart and must still be 2, so the change was
            // stored, not only held in memory.
            assertEquals(2, MyApplication.getInstance().getAccount().getBaby_sex());
        }
    }

    @Test
    public void nicknameIsEditedAndSaved() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity info = openAccount(app, "parent");
            AccountInfoFragment account = Screens.page(info, AccountInfoFragment.class);
            Screens.click(account, R.id.layout_nike_name);
            ReMarkFragment edit = Screens.page(info, ReMarkFragment.class);
            // The edit page opens prefilled with the current nickname.
            assertEquals("小明妈妈", Screens.text(edit, R.id.et_update_name));
            Screens.type(edit, R.id.et_update_name, "明明妈妈");
            Screens.click(edit, R.id.common_right); // 保存
            Screens.toast("修改成功");
            // Saving pops the edit page; the label is read only once the account page is on top
            // again.
            AppHarness.idleUntil(() -> Screens.top(info) == account);
            assertEquals("明明妈妈", Screens.text(account, R.id.tv_account_nickname));
            assertEquals("明明妈妈", MyApplication.getInstance().getAccount().getNick_name());
            Screens.restart(app);
            assertEquals("明明妈妈", MyApplication.getInstance().getAccount().getNick_name());
        }
    }

    /** A teacher has no baby rows; a parent whose baby is verified can't rename the baby. */
    @Test
    public void detailsFollowTheUserType() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Both user types are opened in the same harness; the second openAccount signs in as a
            // parent over the teacher's session.
            AccountInfoFragment teacher = Screens.page(openAccount(app, "teacher"), AccountInfoFragment.class);
            assertEquals("老师", Screens.text(teacher, R.id.tv_account_user_type));
            // The teacher's baby section exists but is not shown.
            assertFalse(teacher.getView().findViewById(R.id.layout_contain_baby).isShown());
            AccountInfoFragment parent = Screens.page(openAccount(app, "parent"), AccountInfoFragment.class);
            assertEquals("家长", Screens.text(parent, R.id.tv_account_user_type));
            assertEquals("小明", Screens.text(parent, R.id.tv_account_babyname));
            // The baby name row is disabled for this parent, so tapping it cannot open an editor.
            assertFalse(parent.getView().findViewById(R.id.layout_baby_name).isEnabled());
        }
    }
}
