package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;

import com.gauss.recorder.SpeexRecorder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Reading a post: PostDetailActivity → PostDetailFragment with its comments, their order, media. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PostDetailTest {

    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    @Test
    public void aPostOpensFromTheCommunityWithItsComments() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Activity detail = Posts.open(app, bbs, "孩子挑食怎么办");
            assertTrue(detail instanceof PostDetailActivity);
            Posts.await(detail, "风筝是自己做的吗？");
            String shown = AppHarness.shownText(detail);
            assertTrue(shown, shown.contains("小红最近不爱吃青菜") && shown.contains("照片拍得真好。")
                    && shown.contains("是的，周末一起做的。"));
            assertEquals(1, app.server.requests("/replay/detail2"));
            // opened from the row, not from its comment button: the comment input stays closed
            assertFalse(detail.findViewById(R.id.layout_input).isShown());
        }
    }

    @Test
    public void theCommentsCanBeShownNewestOldestOrTheAuthorsOnly() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity detail = Posts.open(app, Posts.community(app, "parent"), "孩子挑食怎么办");
            Posts.await(detail, "风筝是自己做的吗？");
            Button order = (Button) detail.findViewById(R.id.btn_choose_model);
            order.performClick();
            Posts.pick(1);
            assertEquals("最早回复", order.getText().toString());
            Posts.waitFor(() -> app.server.requests("/replay/detail2") == 2);
            order.performClick();
            Posts.pick(2);
            assertEquals("只看楼主", order.getText().toString());
            Posts.waitFor(() -> app.server.requests("/replay/detail2") == 3);
            Posts.await(detail, "风筝是自己做的吗？");
        }
    }

    @Test
    public void anAdvertisedPostOpensByItsId() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity main = app.start();
            main.findViewById(R.id.radio1).performClick();
            View banner = main.findViewById(R.id.banner);
            Posts.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.hasOnClickListeners());
            banner.performClick();
            Activity detail = app.next(main);
            Posts.await(detail, "本周五上午九点在小一班教室开家长会");
            Posts.await(detail, "风筝是自己做的吗？");
            assertEquals(1, app.server.requests("/advertise/detail2"));
            assertEquals(0, app.server.requests("/replay/detail2"));
        }
    }

    @Test
    public void aPostsPicturesOpenInThePhotoViewer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity mine = Posts.myPosts(app, "parent");
            Activity detail = Posts.open(app, mine, "周末去公园");
            Posts.await(detail, "今天带小明去公园放风筝");
            View picture = detail.findViewById(R.id.child_image);
            picture.performClick();
            Activity photos = app.next(detail);
            assertTrue(photos instanceof PhotosActivity);
            @SuppressWarnings("unchecked")
            List<PostImage> images = (List<PostImage>) photos.getIntent().getSerializableExtra("imagesList");
            assertEquals(2, images.size());
            assertTrue(AppHarness.shownText(photos), AppHarness.shownText(photos).contains("1/2"));
        }
    }

    @Test
    public void aVoicePostPlaysItsVoiceAndAVideoPostOpensThePlayer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            send(file("voice.spx", true));
            send(file("clip.mp4", false));
            Activity main = app.start();
            main.findViewById(R.id.radio2).performClick();
            Posts.waitFor(() -> main.findViewById(R.id.layout_mypost) != null);
            main.findViewById(R.id.layout_mypost).performClick();
            Activity mine = app.next(main);
            Posts.waitFor(() -> Posts.list(mine) != null && Posts.list(mine).getAdapter().getItemCount() >= 3);

            // the newest is the video, then the voice
            Posts.list(mine).findViewHolderForAdapterPosition(1).itemView.performClick();
            Activity voice = app.next(mine);
            View play = voice.findViewById(R.id.imageView1);
            Posts.waitFor(() -> play.isShown());
            ProgressBar progress = (ProgressBar) voice.findViewById(R.id.progressBar1);
            play.performClick();
            // the voice is fetched from the server, then played to its end
            Posts.waitFor(() -> progress.getProgress() == 100);

            Posts.list(mine).findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity video = app.next(mine);
            View clip = video.findViewById(R.id.contain_video);
            Posts.waitFor(() -> clip.isShown());
            clip.performClick();
            Posts.waitFor(() -> Posts.shown(video) instanceof MediaPlayFragment);
        }
    }

    /** A voice recording (by the recorder the app uses) or a video clip file. */
    private static File file(String name, boolean voice) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (voice) {
            SpeexRecorder recorder = new SpeexRecorder(file.getPath());
            Thread thread = new Thread(recorder);
            thread.start();
            recorder.setRecording(true);
            Thread.sleep(300);
            recorder.setRecording(false);
            thread.join();
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            }
        }
        return file;
    }

    /** Sends a topic carrying file, as the composer does. */
    private static void send(File file) throws Exception {
        List<PhotoModel> files = new ArrayList<>();
        PhotoModel model = new PhotoModel();
        model.setOriginalPath(file.getPath());
        files.add(model);
        AtomicReference<Message> reply = new AtomicReference<>();
        ApiClient.newInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.set(Message.obtain(msg));
            }
        }).uploadPhotos("/topic/send2", files, new JSONObject().put("account_id", 5303), false);
        Posts.waitFor(() -> reply.get() != null);
        assertEquals(-6, reply.get().what);
    }
}
