/*
 * Walks the DIY section, reached from the discovery tab, under Robolectric with the AppHarness
 * server. It covers the course list, a course's classes, a class's detail pager with two web tabs,
 * the video player, the works list with praise, a work's full-screen image, upload from the album
 * or the camera, the sign-in gate and sharing. openDiy, openWorks and tapRow move from screen to
 * screen. Each next screen is taken with app.next from the one that launched it and awaited on
 * text it should show. Media adds photos to the library, taps action sheet rows, and hands
 * finished screens' results back to their callers.
 */
package cn.com.priratra.xionghaizi.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ImageBroweActivitiy;
import cn.com.priratra.xionghaizi.activity.VideoPlayerActivity;
import cn.com.priratra.xionghaizi.activity.diy.DiyClassesActivity;
import cn.com.priratra.xionghaizi.activity.diy.DiyDetailActivity;
import cn.com.priratra.xionghaizi.activity.diy.ShowDiyActivity;
import cn.com.priratra.xionghaizi.activity.diy.UpdateDiyActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.DiyShow;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** DIY from the discovery tab: courses, a course's classes, a class with its web tabs and video, works, praise, upload, share. */
@RunWith(RobolectricTestRunner.class)
public class DiyTest {

    /** The discovery tab's DIY entry, as the app opens it from its start. */
    static Activity openDiy(AppHarness app) {
        // Needs no sign-in. The DIY entry on discovery, page 1, is only looked up after the wait
        // finds it in the view tree, so the click never lands on a null view.
        Activity main = app.start();
        main.findViewById(R.id.radio1).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_layout_diy) != null);
        main.findViewById(R.id.layout_layout_diy).performClick();
        Activity diy = app.next(main);
        // Waits for a course name, so callers get a list already filled from the server.
        AppHarness.idleUntil(() -> AppHarness.screenText(diy).contains("纸艺手工"));
        return diy;
    }

    /**
     * row counts data rows from 0, and headers shift its adapter position. getChildAt takes the
     * same position, which matches the child on screen only while the list is scrolled to the top.
     */
    static void tapRow(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.pulllistview);
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The works list from the course list's title button. */
    static Activity openWorks(AppHarness app, Activity diy) {
        // The course list and the works list both use the common_right id for the title button.
        // Here it opens the works list; on the works list, the same id starts an upload.
        diy.findViewById(R.id.common_right).performClick();
        Activity works = app.next(diy);
        assertTrue(works instanceof ShowDiyActivity);
        AppHarness.idleUntil(() -> AppHarness.screenText(works).contains("我的小船"));
        return works;
    }

    /**
     * Row 0 of the courses opens its classes. Row 0 there opens a class detail that shows both tab
     * labels.
     */
    @Test
    public void courseClassesAndClassDetail() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity diy = openDiy(app);
            // Course rows show their class count; the first course has 2, matching the class rows
            // 0 and 1 tapped in these tests.
            assertTrue(AppHarness.screenText(diy).contains("课时： 2"));
            tapRow(diy, 0);
            Activity classes = app.next(diy);
            assertTrue(classes instanceof DiyClassesActivity);
            AppHarness.idleUntil(() -> AppHarness.screenText(classes).contains("剪纸窗花"));
            // The classes screen's text begins with the course name, so its title comes from the
            // course that was tapped.
            assertTrue(AppHarness.screenText(classes).startsWith("纸艺手工"));
            tapRow(classes, 0);
            Activity detail = app.next(classes);
            assertTrue(detail instanceof DiyDetailActivity);
            AppHarness.idleUntil(() -> AppHarness.screenText(detail).contains("折纸小船"));
            String text = AppHarness.screenText(detail);
            assertTrue(text, text.contains("图文介绍") && text.contains("课程目标"));
            // the second tab shows the class's description, the first its picture content
            ViewPager pager = detail.findViewById(R.id.vp_course_details);
            // Moving to page 1 lets the pager create that tab, and the wait polls until its web
            // view has loaded data. Page 0, the pager's first page, is read without waiting.
            pager.setCurrentItem(1);
            AppHarness.idleUntil(() -> webContent(pager, 1) != null);
            assertTrue(webContent(pager, 1).contains("用一张方形彩纸折出一只小船。"));
            assertTrue(webContent(pager, 0).contains("/files/course-5911.png"));
        }
    }

    /** What the web page of the pager's tab shows (its fragment is tagged with the tab's position). */
    private static String webContent(ViewPager pager, int page) {
        // The pager lives in the child fragment manager of the detail fragment in R.id.container,
        // so the tabs are searched there. A null fragment, or one with no view yet, is skipped.
        android.support.v4.app.Fragment detail = ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        for (android.support.v4.app.Fragment tab : detail.getChildFragmentManager().getFragments()) {
            // The colon in the suffix keeps page 1 from matching a tag ending in ":11", and the
            // same goes for any multi-digit position.
            if (tab != null && tab.getView() != null && tab.getTag().endsWith(":" + page)) {
                WebView web = tab.getView().findViewById(R.id.web);
                // Gives the data of the web view's last loadDataWithBaseURL call, or null while it
                // has loaded none, which is what the wait on page 1 polls for.
                return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
            }
        }
        return null;
    }

    /**
     * Row 1 of the classes opens a class whose button starts VideoPlayerActivity. The test then
     * fires the player's prepared and error listeners by hand through the shadow.
     */
    @Test
    public void classVideoPlaysAndAFailedVideoIsReported() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity diy = openDiy(app);
            tapRow(diy, 0);
            Activity classes = app.next(diy);
            AppHarness.idleUntil(() -> AppHarness.screenText(classes).contains("剪纸窗花"));
            tapRow(classes, 1);
            Activity detail = app.next(classes);
            AppHarness.idleUntil(() -> AppHarness.screenText(detail).contains("剪纸窗花"));
            // R.id.button on the class detail starts the player for the class's video.
            detail.findViewById(R.id.button).performClick();
            Activity player = app.next(detail);
            assertTrue(player instanceof VideoPlayerActivity);
            VideoView video = player.findViewById(R.id.videoView);
            ShadowVideoView shadow = shadowOf(video);
            // The expected address is the harness server's base followed by the class's video file
            // path.
            assertEquals(app.server.start() + "/files/course-5912.mp4", shadow.getVideoURIString());
            View spinner = player.findViewById(R.id.progressBar1);
            // The spinner shows from the start and stays until the stream reports it is prepared.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            // the stream is ready: the spinner goes and the video plays
            shadow.getOnPreparedListener().onPrepared(null);
            assertEquals(View.GONE, spinner.getVisibility());
            assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
            // a stream that can't be played is reported
            shadow.getOnErrorListener().onError(null, 1, 0);
            assertEquals("视频播放失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The first tap on the count raises it from 5 to 6 and removes the click listener, so a later
     * tap leaves it at 6. Redrawing the row and reloading the list both keep it that way.
     */
    @Test
    public void praiseAWorkOnce() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity diy = openDiy(app);
            Activity works = openWorks(app, diy);
            TextView praise = works.findViewById(R.id.tv_diy_user_praise);
            // 5 is the praise count the server lists for this work.
            assertEquals("5", praise.getText().toString());
            praise.performClick();
            assertEquals("6", praise.getText().toString());
            // a praise already given: the heart takes no second tap
            assertFalse(praise.hasOnClickListeners());
            praise.performClick();
            assertEquals("6", praise.getText().toString());
            // the work keeps the praise when its row is drawn again
            ListView list = works.findViewById(R.id.pulllistview);
            ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            AppHarness.idleUntil(() -> true);
            // The view is looked up again because the redrawn row may be a different view from the
            // one tapped.
            TextView redrawn = works.findViewById(R.id.tv_diy_user_praise);
            assertEquals("6", redrawn.getText().toString());
            assertFalse(redrawn.hasOnClickListeners());
            // loaded again, the work keeps this phone's praise
            AppHarness.idleUntil(() -> app.server.requests("/discover/prisePhoto") == 1);
            // openWorks starts a fresh works screen from the course list. Its first row must still
            // read 6 and take no tap.
            TextView kept = openWorks(app, diy).findViewById(R.id.tv_diy_user_praise);
            assertEquals("6", kept.getText().toString());
            assertFalse(kept.hasOnClickListeners());
        }
    }

    /**
     * Tapping a work's picture opens the image screen with the full server address in imagepath.
     * The test ends once that screen's loading spinner is gone.
     */
    @Test
    public void workImageFullScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity works = openWorks(app, openDiy(app));
            works.findViewById(R.id.iv_diy_user_work).performClick();
            Activity image = app.next(works);
            assertTrue(image instanceof ImageBroweActivitiy);
            assertEquals(app.server.start() + "/files/work-5951.png", image.getIntent().getStringExtra("imagepath"));
            AppHarness.idleUntil(() -> image.findViewById(R.id.pb_loadimage).getVisibility() == View.GONE);
        }
    }

    /**
     * Signed in as the parent. Exactly one photo goes into the library before launch, so the
     * picker grid shows a single item at position 0.
     */
    @Test
    public void uploadAWorkFromTheAlbum() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String[] photos = Media.photos("Camera", "boat.jpg");
            app.signIn("parent");
            Activity diy = openDiy(app);
            Activity works = openWorks(app, diy);
            works.findViewById(R.id.common_right).performClick();
            // Row 1 of the upload sheet leads to the album picker; row 0, used in the camera test,
            // leads to the camera.
            Media.sheet(1);
            Activity picker = app.next(works);
            android.widget.GridView grid = picker.findViewById(R.id.gv_photos_ar);
            AppHarness.idleUntil(() -> grid.getChildCount() == 1);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // The picker finishes with a result that Media.returnResult hands to the works screen.
            // The works screen then starts UpdateDiyActivity with the photo's path in url.
            Media.returnResult(works, picker);
            Activity upload = app.next(works);
            assertTrue(upload instanceof UpdateDiyActivity);
            assertEquals(photos[0], upload.getIntent().getStringExtra("url"));
            View post = upload.findViewById(R.id.btn_post);
            // The post button stays disabled until an intro is typed; setting the text enables it.
            assertFalse(post.isEnabled());
            ((EditText) upload.findViewById(R.id.et_intro)).setText("我折的小船");
            assertTrue(post.isEnabled());
            post.performClick();
            // Waits for the success toast, after which the upload screen must be finishing.
            AppHarness.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(upload.isFinishing());
            // the work is on the server: the works list shows it first, with its text, under the parent's name
            Activity again = openWorks(app, diy);
            ListView list = again.findViewById(R.id.pulllistview);
            // Two data rows: the server's existing work and the upload. The upload comes first,
            // with the parent's name, its intro as the title and no praise yet.
            AppHarness.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
            DiyShow uploaded = (DiyShow) list.getAdapter().getItem(list.getHeaderViewsCount());
            assertEquals("我折的小船", uploaded.getTitle());
            assertEquals("小明妈妈", uploaded.getAuthor());
            assertEquals("0", uploaded.getPraise());
        }
    }

    /**
     * Row 0 of the sheet asks for a capture. The test writes a 64 by 48 JPEG to the file behind
     * the request's output address and answers RESULT_OK, as a camera would.
     */
    @Test
    public void uploadAWorkFromTheCamera() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity works = openWorks(app, openDiy(app));
            works.findViewById(R.id.common_right).performClick();
            Media.sheet(0);
            // the camera writes its shot where it is told, then reports success
            Intent camera = shadowOf(works).getNextStartedActivityForResult().intent;
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
            // Media.file resolves the content address through its _data column, so the address the
            // app passed must already have a row in the image library.
            File shot = Media.file((Uri) camera.getParcelableExtra("output"));
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", shot);
            // The data intent is null, so the url the upload screen receives can only come from
            // the output address the app chose.
            shadowOf(works).receiveResult(camera, Activity.RESULT_OK, null);
            Activity upload = app.next(works);
            assertTrue(upload instanceof UpdateDiyActivity);
            assertEquals(shot.getPath(), upload.getIntent().getStringExtra("url"));
            // The test ends once the upload screen shows the delete control for its picture.
            AppHarness.idleUntil(() -> upload.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * With the database and the account cleared, the upload button brings up a dialog with the
     * sign-in message instead of the action sheet.
     */
    @Test
    public void uploadNeedsSignIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // signed out, as the settings' sign-out leaves the app
            DbManager.clearAllData();
            MyApplication.getInstance().setAccount(null);
            Activity works = openWorks(app, openDiy(app));
            works.findViewById(R.id.common_right).performClick();
            // android.R.id.message is the framework id of the message text in an AlertDialog's
            // layout.
            AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("登录后才可执行此操作", message.getText().toString());
        }
    }

    /**
     * The share button opens a sheet. Its row 0 targets a messaging app that is not installed on
     * the test device, so only a toast appears.
     */
    @Test
    public void shareTheCourseList() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity diy = openDiy(app);
            diy.findViewById(R.id.ib_diy_share).performClick();
            Media.sheet(0);
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        }
    }
}
