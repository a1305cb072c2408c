/*
 * Opens LiveActivity from a screen's live button and checks the camera list, playback, full
 * screen, an offline camera and a visitor's missing permission. Before each test, the
 * ayclient.devices system property lists the devices on the camera account; a ":0" suffix marks a
 * device offline, as with the yard camera. The property is cleared afterwards. openLive waits
 * until the button is shown, clicks it and returns once the list has rows. row reads a list
 * position's LiveDevice, and tap clicks a list position.
 */
package cn.com.priratra.xionghaizi.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.LiveActivity;
import cn.com.priratra.xionghaizi.entity.LiveDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The school's cameras, from the home page's live button: the server's camera list, then the camera SDK
 * (ClientModel over AYClientSDKModel's natives, here the stand-in library) signs in, lists the account's
 * devices and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** The devices the school's camera account holds on the device side: the yard camera is offline. */
    @Before
    public void cameraAccount() {
        System.setProperty("ayclient.devices", "cam-5201,cam-yard:0");
    }

    @After
    public void noCameraAccount() {
        // The property is process-wide, so it is cleared after every test, including failed ones,
        // so that it reaches no other test.
        System.clearProperty("ayclient.devices");
    }

    static Activity openLive(AppHarness app, Activity home) {
        // The button must be in the tree and shown, so the click is made on a visible button. Both
        // the home screen and the visit screen pass through here.
        AppHarness.idleUntil(() -> home.findViewById(R.id.ib_live) != null && home.findViewById(R.id.ib_live).isShown());
        home.findViewById(R.id.ib_live).performClick();
        Activity live = app.next(home);
        assertTrue(live instanceof LiveActivity);
        ListView list = live.findViewById(R.id.listview);
        // Returns once the server's camera list has put at least one row in the adapter.
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return live;
    }

    static LiveDevice row(ListView list, int position) {
        return (LiveDevice) list.getAdapter().getItem(position);
    }

    static void tap(ListView list, int position) {
        // getView builds a fresh row view for the click, so rows not yet laid out on screen can be
        // tapped too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The parent sees two cameras, with the class room first, and it plays at once. iv_fangda
     * toggles full screen: the head hides and the screen turns landscape, then the head comes back
     * in portrait.
     */
    @Test
    public void parentWatchesTheClassCameraFullScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity live = openLive(app, app.start());
            ListView list = live.findViewById(R.id.listview);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("小一班教室", row(list, 0).getDescr());
            assertEquals("操场", row(list, 1).getDescr());
            // the first camera plays at once: the video area opens and its spinner goes with the first frame
            View video = live.findViewById(R.id.layout_contain);
            View spinner = live.findViewById(R.id.progressBar1);
            AppHarness.idleUntil(() -> video.getVisibility() == View.VISIBLE && spinner.getVisibility() == View.GONE);
            assertEquals("小一班教室", ((TextView) live.findViewById(R.id.tv_video_intro)).getText().toString());
            // full screen and back
            live.findViewById(R.id.iv_fangda).performClick();
            assertEquals(View.GONE, live.findViewById(R.id.common_head).getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
            live.findViewById(R.id.iv_fangda).performClick();
            assertEquals(View.VISIBLE, live.findViewById(R.id.common_head).getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        }
    }

    /**
     * Position 1 is the yard camera, marked ":0" in the property. Tapping it still switches the
     * title to its name, but reports it offline.
     */
    @Test
    public void anOfflineCameraIsReported() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity live = openLive(app, app.start());
            ListView list = live.findViewById(R.id.listview);
            tap(list, 1);
            AppHarness.idleUntil(() -> "当前设备不在线".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("操场", ((TextView) live.findViewById(R.id.tv_video_intro)).getText().toString());
        }
    }

    /**
     * Without an account, and starting from discovery's visit entry, the list has six rows.
     * Position 2 is the first sample room, and tapping it is refused.
     */
    @Test
    public void aVisitorMayNotWatchTheSampleRooms() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = app.start();
            main.findViewById(R.id.radio1).performClick();
            AppHarness.idleUntil(() -> main.findViewById(R.id.tv_visit_yangpu) != null);
            main.findViewById(R.id.tv_visit_yangpu).performClick();
            Activity visit = app.next(main);
            Activity live = openLive(app, visit);
            ListView list = live.findViewById(R.id.listview);
            // the server's two cameras and four sample rooms without a video
            assertEquals(6, list.getAdapter().getCount());
            assertEquals("托一班教室", row(list, 2).getDescr());
            tap(list, 2);
            // Checked right after the tap with no idle step, so the refusal toast must come from
            // the click itself.
            assertEquals("您无权限观看此视频", ShadowToast.getTextOfLatestToast());
        }
    }
}
