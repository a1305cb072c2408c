/*
 * Robolectric tests for a post's voice clips and videos. Voice is recorded through the composer's
 * panel, played back, posted, and then fetched and played from the feed. recordVoice drives the
 * panel and waits, with newest and recordingEnded, until the newest recording's Ogg stream has
 * ended. bar finds the progress bar that playback moves. The video test launches
 * FFmpegRecorderActivity by hand with its caller set, passes through the preview and returns the
 * clip to the composer. It then plays the clip in the MediaPlayFragment that top finds. The
 * composer and view search come from PhotosTest.
 */
package cn.com.priratra.xionghaizi.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.FFmpegPreviewActivity;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.http.download.DownloadService;

import com.lidroid.xutils.http.HttpHandler;
import com.qd.recorder.FFmpegRecorderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Voice clips and videos of a post: recorded in the composer (speex and camera stand-ins), played there and from the feed. */
@RunWith(RobolectricTestRunner.class)
public class VoiceVideoTest {

    /** The composer's voice panel: record for a moment, then stop; returns the clip's play button. */
    static View recordVoice(Activity composer) throws InterruptedException {
        // button1 opens the voice panel, and its record button shows once the panel is up.
        composer.findViewById(R.id.button1).performClick();
        AppHarness.idleUntil(() -> composer.findViewById(R.id.btn_record).isShown());
        composer.findViewById(R.id.btn_record).performClick();
        // The real-time sleep gives the recorder something to capture before it is stopped.
        Thread.sleep(300);
        // This tap on iv_record stops the recording, and the time label appears afterwards.
        composer.findViewById(R.id.iv_record).performClick();
        AppHarness.idleUntil(() -> composer.findViewById(R.id.tv_time) != null);
        // the recorder finishes the file on its own thread: its last page ends the stream
        AppHarness.idleUntil(() -> recordingEnded(newest()));
        return composer.findViewById(R.id.imageView1);
    }

    /** The latest recording (the composer names it AppPaths.fileDir followed by the time). */
    static File newest() {
        File dir = new File(AppPaths.fileDir);
        File newest = null;
        // Only names made of the directory's own name followed by digits count. compareTo is
        // lexicographic, so among stamps with the same number of digits the greatest name is the
        // latest, e.g. ...123 beats ...122. The result is null when nothing matches.
        for (File file : dir.getParentFile().listFiles()) {
            if (file.getName().matches(dir.getName() + "\\d+") && (newest == null || file.getName().compareTo(newest.getName()) > 0)) {
                newest = file;
            }
        }
        return newest;
    }

    /** Whether the Ogg file's last page carries the end-of-stream flag. */
    static boolean recordingEnded(File file) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
            // The search runs backwards from the last place where a full 27-byte Ogg page header
            // can start, so the first "OggS" capture pattern it meets is the last page. A file
            // shorter than 27 bytes never enters the loop and gives false.
            for (int i = data.length - 27; i >= 0; i--) {
                if (data[i] == 'O' && data[i + 1] == 'g' && data[i + 2] == 'g' && data[i + 3] == 'S') {
                    // Byte 5 of an Ogg page header holds the header type flags, and bit 0x04 marks
                    // end of stream.
                    return (data[i + 5] & 0x04) != 0;
                }
            }
            return false;
        } catch (java.io.IOException e) {
            // A read failure counts as not ended, so the caller's wait keeps trying.
            return false;
        }
    }

    static ProgressBar bar(View playButton) {
        // The progress bar is searched for in the play button's parent, so it must sit in the same
        // container.
        return Media.find((View) playButton.getParent(), ProgressBar.class);
    }

    @Test
    public void recordPlayAndSendAVoiceClipThenPlayItFromTheFeed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("teacher");
            Activity home = app.start();
            Activity composer = PhotosTest.openComposer(app, home);
            View play = recordVoice(composer);
            // the clip plays to its end
            ProgressBar progress = bar(play);
            play.performClick();
            // The first wait sees playback begin, with progress below 100, and the second sees it
            // reach the end.
            AppHarness.idleUntil(() -> progress.getProgress() < 100);
            AppHarness.idleUntil(() -> progress.getProgress() == 100);
            ((EditText) composer.findViewById(R.id.et_theme)).setText("听听我的声音");
            composer.findViewById(R.id.btn_post).performClick();
            // Sending the post finishes the composer, and its result is then handed back to the
            // home page.
            AppHarness.idleUntil(composer::isFinishing);
            Media.returnResult(home, composer);
            // the feed's voice post is fetched from the server, then played
            AppHarness.idleUntil(() -> AppHarness.screenText(home).contains("听听我的声音"));
            View feedPlay = null;
            for (View v : PhotosTest.all(home.getWindow().getDecorView(), R.id.imageView1)) {
                // The feed's voice button is the shown one carrying a PostVoice under tag_item_1,
                // and its progress bar is kept under tag_item_2. The last match wins.
                if (v.isShown() && v.getTag(R.id.tag_item_1) != null) {
                    feedPlay = v;
                }
            }
            String url = ((PostVoice) feedPlay.getTag(R.id.tag_item_1)).getVoice_url();
            ProgressBar feedProgress = (ProgressBar) feedPlay.getTag(R.id.tag_item_2);
            feedPlay.performClick();
            // Progress strictly between 0 and 100 means the downloaded clip is playing.
            AppHarness.idleUntil(() -> feedProgress.getProgress() > 0 && feedProgress.getProgress() < 100);
            DownloadInfo download = DownloadService.getInstance(home).findByUrl(url);
            // Once playback has begun, the clip's download record must show success and a
            // non-empty file under the voice folder.
            assertEquals(HttpHandler.State.SUCCESS, download.state);
            assertTrue(download.savePath.startsWith(AppPaths.fileDir + "/voice/"));
            assertTrue(new File(download.savePath).length() > 0);
            AppHarness.idleUntil(() -> feedProgress.getProgress() == 100);
        }
    }

    @Test
    public void tappingThePlayingClipStopsIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity composer = PhotosTest.openComposer(app);
            View play = recordVoice(composer);
            ProgressBar progress = bar(play);
            play.performClick();
            AppHarness.idleUntil(() -> progress.getProgress() < 100);
            // A second tap on the playing clip stops it and sets the bar back to 100 at once.
            play.performClick();
            assertEquals(100, progress.getProgress());
            // it stays stopped
            Thread.sleep(150);
            AppHarness.idleUntil(() -> true);
            assertEquals(100, progress.getProgress());
        }
    }

    @Test
    public void recordAVideoForAPostAndPlayIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity composer = PhotosTest.openComposer(app);
            // button2 starts the video recorder for a result.
            composer.findViewById(R.id.button2).performClick();
            // the recorder is started for a result, so it knows who called it
            Intent request = shadowOf(composer).getNextStartedActivityForResult().intent;
            assertEquals(FFmpegRecorderActivity.class.getName(), request.getComponent().getClassName());
            // The activity is built from the recorded intent, because Robolectric only records the
            // start.
            ActivityController<FFmpegRecorderActivity> started = Robolectric.buildActivity(FFmpegRecorderActivity.class, request);
            // The calling activity is set before setup, so the recorder already sees its caller
            // while it is created.
            shadowOf(started.get()).setCallingActivity(composer.getComponentName());
            Activity recorder = started.setup().get();
            // The recorder goes straight on to the preview, which carries the video path and the
            // thumbnail path.
            Activity preview = app.next(recorder);
            assertTrue(preview instanceof FFmpegPreviewActivity);
            String path = preview.getIntent().getStringExtra("path");
            String thumbnail = preview.getIntent().getStringExtra("imagePath");
            assertTrue(new File(path).length() > 0);
            // Confirming in the preview returns the clip. The recorder's intent is passed so the
            // composer gets its result as for that request.
            preview.findViewById(R.id.play_next).performClick();
            Media.returnResult(composer, recorder.getIntent(), preview);
            // the composer shows the clip's picture; a tap plays the clip
            View picture = composer.findViewById(R.id.iv_media);
            assertNotNull(picture);
            // the phone's player knows the clip (Robolectric's player plays only clips it is told about)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
            List<MediaPlayer> players = new ArrayList<>();
            // Every player created from now on is collected, so the fragment's player can be taken
            // afterwards.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            picture.performClick();
            // The fragment in the container must be the player and have its view before its
            // widgets are used.
            AppHarness.idleUntil(() -> top(composer) instanceof MediaPlayFragment && top(composer).getView() != null);
            assertEquals(path, top(composer).getArguments().getString("path"));
            TextureView video = top(composer).getView().findViewById(R.id.preview_video);
            // No real surface ever appears in Robolectric, so the listener is called by hand with
            // a 320 by 320 texture.
            video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 320);
            View spinner = top(composer).getView().findViewById(R.id.progressBar1);
            // The spinner hides once the player is prepared.
            AppHarness.idleUntil(() -> spinner.getVisibility() == View.GONE);
            // The last player created is the one the fragment opened, and it must be playing the
            // clip's path.
            MediaPlayer player = players.get(players.size() - 1);
            assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());
            assertTrue(new File(thumbnail).exists());
        }
    }

    static Fragment top(Activity activity) {
        // Returns the support fragment in R.id.container. The activity must be a FragmentActivity,
        // or the cast throws.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
