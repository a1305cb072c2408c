/*
 * Robolectric tests that drive the app through AppHarness for photos: signing in, reaching the
 * post composer from the home page's menu, opening the photo picker, and then checking which
 * photos end up in the post. Each test first seeds the phone's library with Media.photos or
 * Media.photo, so the count that openPicker waits for includes those photos. The picker's results
 * go back to its caller through Media.returnResult. The last two tests open a class feed post's
 * images as a parent and save one through DownloadService, checking the stored record and the
 * file. Each test runs inside try-with-resources, so its harness is closed when the test ends.
 */
package cn.com.priratra.xionghaizi.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.AlbumSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.adapt.PhotoGridAdapter;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.http.download.DownloadService;

import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Photos: picking from the phone's library for a post, albums, the maximum; a post's images browsed and one saved. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** A teacher's new post from the home page's menu, as the app opens it from its start. */
    static Activity openComposer(AppHarness app) {
        // The account must be signed in before start, so the home page that opens belongs to that
        // user.
        app.signIn("teacher");
        return openComposer(app, app.start());
    }

    static Activity openComposer(AppHarness app, Activity main) {
        // The null test comes first so the condition does not throw while the toggle has not been
        // inflated yet.
        AppHarness.idleUntil(() -> main.findViewById(R.id.fab_toggle) != null && main.findViewById(R.id.fab_toggle).isShown());
        main.findViewById(R.id.fab_toggle).performClick();
        // The second button only becomes clickable after the toggle has expanded the menu, so the
        // test waits for it to show.
        AppHarness.idleUntil(() -> main.findViewById(R.id.fabc).isShown());
        main.findViewById(R.id.fabc).performClick();
        // The activity that main started is taken as the composer.
        Activity composer = app.next(main);
        // Callers tap button3 next to open the picker, so it must exist before this returns.
        AppHarness.idleUntil(() -> composer.findViewById(R.id.button3) != null);
        return composer;
    }

    /** The composer's photo button opens the picker; it shows once the phone's recent photos are listed. */
    static Activity openPicker(AppHarness app, Activity composer, int photos) {
        composer.findViewById(R.id.button3).performClick();
        Activity picker = app.next(composer);
        // The assertion fails early if the photo button opened some other screen.
        assertTrue(picker instanceof PhotoSelectorActivity);
        GridView grid = picker.findViewById(R.id.gv_photos_ar);
        // The wait ends only when the count is exact, so callers must pass the number of photos
        // the picker lists. For example, in the album test two camera photos plus one screenshot
        // give 3, because the small photo is left out.
        AppHarness.idleUntil(() -> grid.getAdapter().getCount() == photos);
        return picker;
    }

    /** Taps a photo's check box in the picker's grid. */
    static void check(Activity picker, int position) {
        GridView grid = picker.findViewById(R.id.gv_photos_ar);
        // A null convertView makes the adapter build a fresh cell for the position, so the click
        // reaches that position's listeners whichever children the grid has laid out.
        View cell = grid.getAdapter().getView(position, null, grid);
        ((CheckBox) cell.findViewById(R.id.child_checkbox)).performClick();
    }

    /**
     * Returns the path of the photo the adapter holds at a position, for comparing with the paths
     * Media.photos returned.
     */
    static String shown(Activity picker, int position) {
        return ((PhotoModel) ((GridView) picker.findViewById(R.id.gv_photos_ar)).getAdapter().getItem(position)).getOriginalPath();
    }

    @Test
    public void pickPhotosForAPost() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The photos are seeded a, b, c in that order. The picker lists the newest first, so
            // c.jpg is at position 0 and a.jpg at position 2.
            String[] camera = Media.photos("Camera", "a.jpg", "b.jpg", "c.jpg");
            Activity composer = openComposer(app);
            Activity picker = openPicker(app, composer, 3);
            // newest first
            assertEquals(camera[2], shown(picker, 0));
            // Position 0 is c.jpg and position 2 is a.jpg, so the post should hold c and then a.
            check(picker, 0);
            check(picker, 2);
            TextView badge = picker.findViewById(R.id.textView4);
            // The badge counts the photos checked so far, which is two here.
            assertEquals("2", badge.getText().toString());
            assertTrue(picker.findViewById(R.id.textView3).isEnabled());
            picker.findViewById(R.id.textView3).performClick();
            // The picker's result is delivered to the composer, which fills the post's photo grid
            // from it.
            Media.returnResult(composer, picker);
            // the post's photo grid holds the two, in the order picked, and the add tile
            GridView grid = Media.find(composer.getWindow().getDecorView(), GridView.class);
            PhotoGridAdapter chosen = (PhotoGridAdapter) grid.getAdapter();
            // The count is three: the two chosen photos plus the add tile.
            assertEquals(3, chosen.getCount());
            assertEquals(camera[2], chosen.photos.get(0).getOriginalPath());
            assertEquals(camera[0], chosen.photos.get(1).getOriginalPath());
        }
    }

    @Test
    public void theShotJustTakenIsChosen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String[] camera = Media.photos("Camera", "a.jpg", "b.jpg", "c.jpg");
            Activity composer = openComposer(app);
            Activity picker = openPicker(app, composer, 3);
            check(picker, 0);
            // With one photo already checked, this button asks for a camera shot, started for a
            // result.
            picker.findViewById(R.id.textView).performClick();
            Intent shoot = shadowOf(picker).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
            // the camera adds its shot to the library, as its fourth photo, and answers with that entry's address
            String shot = Media.photo("Camera", "shot.jpg", 20480);
            // Id 4 follows the three seeded entries. If the ids ran differently, the picker would
            // resolve another file and the second assertion would fail.
            Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 4);
            // The camera's answer is delivered straight to the picker's result handling.
            shadowOf(picker).receiveResult(shoot, Activity.RESULT_OK, new Intent().setData(entry));
            Media.returnResult(composer, picker);
            PhotoGridAdapter chosen = (PhotoGridAdapter) Media.find(composer.getWindow().getDecorView(), GridView.class).getAdapter();
            // The photo checked earlier stays first and the shot comes after it.
            assertEquals(camera[2], chosen.photos.get(0).getOriginalPath());
            assertEquals(shot, chosen.photos.get(1).getOriginalPath());
        }
    }

    @Test
    public void anAlbumShowsItsOwnPhotosAndCountsThem() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String[] camera = Media.photos("Camera", "a.jpg", "b.jpg");
            Media.photos("Screenshots", "s.jpg");
            // At 10240 bytes this photo is left out of both the recent list and the Camera album,
            // so Camera counts 2.
            Media.photo("Camera", "tiny.jpg", 10240);   // too small to be listed
            Activity picker = openPicker(app, openComposer(app), 3);
            picker.findViewById(R.id.textView1).performClick();
            Activity albums = app.next(picker);
            assertTrue(albums instanceof AlbumSelectorActivity);
            String text = AppHarness.screenText(albums);
            // The first argument makes a failure print the whole screen text.
            assertTrue(text, text.contains("最近照片(3)") && text.contains("Screenshots(1)") && text.contains("Camera(2)"));
            ListView list = albums.findViewById(R.id.listview);
            // Row 0 is the recent-photos entry. The two folders' order is not fixed, so the Camera
            // row is found from where its name appears on screen: 1 if it comes before
            // Screenshots, otherwise 2.
            int camerasRow = text.indexOf("Camera") < text.indexOf("Screenshots") ? 1 : 2;
            list.performItemClick(list.getChildAt(camerasRow), camerasRow, camerasRow);
            Media.returnResult(picker, albums);
            GridView grid = picker.findViewById(R.id.gv_photos_ar);
            // Only the Camera album's two photos remain, with b.jpg, the newer one, first.
            AppHarness.idleUntil(() -> grid.getAdapter().getCount() == 2 && camera[1].equals(shown(picker, 0)));
            assertEquals(camera[0], shown(picker, 1));
        }
    }

    @Test
    public void theMaximumIsKept() throws Exception {
        try (AppHarness app = new AppHarness()) {
            for (int i = 0; i < 10; i++) {
                // Each call seeds one photo, p0 to p9, so the picker lists ten.
                Media.photos("Camera", "p" + i + ".jpg");
            }
            Activity picker = openPicker(app, openComposer(app), 10);
            for (int i = 0; i < 9; i++) {
                check(picker, i);
            }
            // The tenth check is refused: a toast names the limit and the badge stays at 9.
            check(picker, 9);
            assertEquals("只能选择9张", ShadowToast.getTextOfLatestToast());
            assertEquals("9", ((TextView) picker.findViewById(R.id.textView4)).getText().toString());
        }
    }

    /** The image of the class feed's photo post (the home page's class tab), opened full screen. */
    static Activity openPostImages(AppHarness app) {
        // The images are opened as the parent account, whose home page carries the class tab.
        app.signIn("parent");
        Activity main = app.start();
        // The check for this seeded post title shows that the feed has loaded before the tabs are
        // searched.
        AppHarness.idleUntil(() -> AppHarness.screenText(main).contains("家长会通知"));
        // The label is matched by its text, and its parent is the clickable tab.
        for (View tab : all(main.getWindow().getDecorView(), R.id.tv_label_name)) {
            if ("小一班".contentEquals(((TextView) tab).getText())) {
                ((View) tab.getParent()).performClick();
            }
        }
        // the class's photo post tops its list once the list has come
        View[] image = {null};
        AppHarness.idleUntil(() -> {
            for (View v : all(main.getWindow().getDecorView(), R.id.post_contain_image)) {
                // A view counts only if it is shown, at least partly on screen and has a click
                // listener. The loop does not break, so the last such view wins.
                if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && v.hasOnClickListeners()) {
                    image[0] = v;
                }
            }
            return image[0] != null;
        });
        image[0].performClick();
        Activity photos = app.next(main);
        assertTrue(photos instanceof PhotosActivity);
        return photos;
    }

    /**
     * Collects, depth first and in tree order, every view under and including the given one whose
     * id matches. It returns an empty list when none matches.
     */
    static List<View> all(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void browseAPostsImagesAndSaveOne() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity photos = openPostImages(app);
            // The page indicator reads the first of two images.
            assertEquals("1/2", ((TextView) photos.findViewById(R.id.imagebrowser_ptv_page)).getText().toString());
            photos.findViewById(R.id.iv_down).performClick();
            // the download service is started as its manifest entry allows
            List<String> started = new ArrayList<>();
            // This drains every service start the application has recorded and keeps their
            // actions. Each call takes an intent off the queue.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                started.add(service.getAction());
            }
            assertTrue(started.toString(), started.contains("download.service.action"));
            // The toast naming the pictures folder marks the download as finished.
            AppHarness.idleUntil(() -> ("图片已保存到：" + AppPaths.picDir).equals(ShadowToast.getTextOfLatestToast()));
            // These are the images the activity was opened with. The first one's URL is the key of
            // its download record.
            List<PostImage> images = (List<PostImage>) photos.getIntent().getSerializableExtra("imagesList");
            File saved = new File(DownloadService.getInstance(photos).findByUrl(images.get(0).getImage()).savePath);
            assertEquals(new File(AppPaths.picDir), saved.getParentFile());
            // The name must be the fixed prefix, digits and a .png suffix.
            assertTrue(saved.getName(), saved.getName().matches("qingziyuan_\\d+\\.png"));
            assertTrue(saved.length() > 0);
        }
    }

    @Test
    public void savingAnImageAgainReplacesTheEarlierDownload() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity photos = openPostImages(app);
            List<PostImage> images = (List<PostImage>) photos.getIntent().getSerializableExtra("imagesList");
            String url = images.get(0).getImage();
            // a second tap while the first download is still under way
            photos.findViewById(R.id.iv_down).performClick();
            // The path is read right after the first tap, before that download has finished.
            String first = DownloadService.getInstance(photos).findByUrl(url).savePath;
            Thread.sleep(2); // a finger's second tap is not in the same millisecond, which names the file
            photos.findViewById(R.id.iv_down).performClick();
            AppHarness.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
            // The download table is queried directly for every row with this URL.
            List<DownloadInfo> rows = DownloadService.getInstance(photos).db.findAll(
                    Selector.from(DownloadInfo.class).where("downloadUrl", "=", url));
            // One row with a new path means the second save replaced the first record instead of
            // adding a second row.
            assertEquals(1, rows.size());
            assertFalse(first.equals(rows.get(0).savePath));
            assertTrue(new File(rows.get(0).savePath).length() > 0);
        }
    }
}
