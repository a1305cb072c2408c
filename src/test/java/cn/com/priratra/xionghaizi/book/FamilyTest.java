/*
 * Covers the family screen reached from a parent's home book and changing the baby's picture.
 * openFamily goes through HomeBookTest.openHomeBook and the toolbar's family action; the tests
 * then check the member list and the pick, crop and upload steps. picture() writes a small JPEG
 * wherever the app expects an image, so the picker and crop results the test delivers name real
 * files.
 */
package cn.com.priratra.xionghaizi.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactFamilyActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BabyAuth;

import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A baby's family, opened from the baby's home book, and the baby's picture. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    static Activity openFamily(AppHarness app) {
        app.signIn("parent");
        Activity notes = HomeBookTest.openHomeBook(app);
        // The notes must have loaded before the toolbar's family action is performed.
        Screens.await(notes, "小明昨晚有点咳嗽");
        ((Toolbar) notes.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_family, 0);
        // Returns the family activity started from the notes screen.
        return app.next(notes);
    }

    /** Writes a small picture where a picker or the crop screen would. */
    static File picture(String path) throws Exception {
        // Parent folders are created first, because the target directories may not exist yet.
        File file = new File(path);
        file.getParentFile().mkdirs();
        // An 8x8 RGB image is enough for ImageIO to write a valid JPEG file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void theFamilyListsTheBabyAndItsParents() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity family = openFamily(app);
            assertTrue(family instanceof ContactFamilyActivity);
            // Waits for the member count to read three members before the list is inspected.
            Screens.await(family, "3位成员");
            String screen = AppHarness.screenText(family);
            // The trailing newline matches the baby's name as a whole line of screen text, not
            // just as the start of the parents' names.
            assertTrue(screen.contains("小明\n"));
            assertTrue(screen.contains("小明妈妈"));
            assertTrue(screen.contains("小明爸爸"));
        }
    }

    @Test
    public void theBabysPictureIsPickedCroppedAndUploaded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity family = openFamily(app);
            Screens.await(family, "3位成员");
            ((RecyclerView) family.findViewById(R.id.rv_school_contact)).getChildAt(0).performClick();
            Intent pick = app.next(family).getIntent();
            assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
            File picked = picture(AppPaths.fileDir + "/picked.jpg");
            shadowOf(family).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));

            // The app then asks for a crop. The test writes the cropped image at the intent's
            // output URI and returns RESULT_OK with no data intent.
            Intent crop = shadowOf(family).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            picture(((android.net.Uri) crop.getParcelableExtra("output")).getPath());
            shadowOf(family).receiveResult(crop, Activity.RESULT_OK, null);

            // The upload finishes asynchronously. Both the account in memory and the BabyAuth row
            // with auth_id 5401 must end up with an icon ending in clip.jpg.
            AppHarness.idleUntil(() -> MyApplication.getInstance().getAccount().getBabyauth().getBaby_icon().endsWith("clip.jpg"));
            BabyAuth stored = DbManager.getDbUtils().findFirst(Selector.from(BabyAuth.class).where("auth_id", "=", 5401));
            assertTrue(stored.getBaby_icon().endsWith("clip.jpg"));
        }
    }
}
