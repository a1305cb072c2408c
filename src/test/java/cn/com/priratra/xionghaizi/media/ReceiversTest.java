/*
 * Robolectric tests that send real broadcasts and service intents to the app's receivers and
 * services. JPush broadcasts carry a JSON extra whose "type" picks the screen an opened
 * notification leads to, or the badge a received one sets. A GCM broadcast should become a
 * notification. UploadService is started with a post and a photo, and the outcome is checked on
 * the server through serverSays or in the drafts stored by DbManager. nextStarted takes the next
 * recorded activity start off the application's queue, so tests must read starts in the order
 * their pushes caused them. InitService is found among main's service starts and run by hand.
 */
package cn.com.priratra.xionghaizi.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.activity.WebShowActivity;
import cn.com.priratra.xionghaizi.activity.WelcomeActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsDetailActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsListActivity;
import cn.com.priratra.xionghaizi.crypto.RsaEncryptor;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PostRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.service.InitService;
import cn.com.priratra.xionghaizi.service.UploadService;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The app's receivers (push, GCM) and services (upload, init) as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** A JPush broadcast as the push client sends it to the app's receiver. */
    static void push(String action, String extra) {
        // The push helpers reach the application through Robolectric's environment, so they need
        // no activity.
        Application app = RuntimeEnvironment.getApplication();
        // setPackage confines delivery to this app's receivers, and the JSON goes under JPush's
        // extra key.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // The condition is already true. The wait only lets queued work, such as the receiver's
        // handling, run before the caller checks the results.
        AppHarness.idleUntil(() -> true);
    }

    static Intent nextStarted() {
        // Robolectric records activity starts without launching them. Each call removes one start,
        // and the assertion fails the test if the push started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void anOpenedNotificationLeadsToTheWebPageThePostOrTheHomeBook() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity main = app.start();
            // Type 1 carries a URL. The assertions compare it with a second call to
            // server.start(), so that call must give the same base each time.
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"url\":\"" + app.server.start() + "/law.jsp\"}");
            Intent web = nextStarted();
            assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(app.server.start() + "/law.jsp", web.getStringExtra("content"));
            // Type 2 passes topic_id on as a string extra.
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"topic_id\":\"5502\"}");
            Intent post = nextStarted();
            assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
            assertEquals("5502", post.getStringExtra("topic_id"));
            // Here auth_id is a JSON number, and it arrives as a long extra along with the baby's
            // name from the seed data.
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"3\",\"auth_id\":5401}");
            Intent book = nextStarted();
            assertEquals(ContactsDetailActivity.class.getName(), book.getComponent().getClassName());
            assertEquals(5401L, book.getLongExtra("auth_id", 0));
            assertEquals("小明", book.getStringExtra("baby_name"));
            // the home book opens on the baby's notes
            Activity notes = Robolectric.buildActivity(ContactsDetailActivity.class, book).setup().get();
            AppHarness.idleUntil(() -> AppHarness.screenText(notes).contains("小明今天午睡很好"));
        }
    }

    @Test
    public void aTeacherIsToldOfANewHomeBookNoteAndOpensTheClassBooks() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("teacher");
            // no home-book note is new yet
            DbManager.getInstance();
            // A null WhereBuilder gives a delete with no condition, clearing every stored HomeBook
            // row, so the badge starts hidden.
            DbManager.getDbUtils().delete(HomeBook.class, (WhereBuilder) null);
            Activity main = app.start();
            // radio2 is the tab holding the home-book badge.
            main.findViewById(R.id.radio2).performClick();
            View badge = main.findViewById(R.id.iv_homebook_notify_msg);
            AppHarness.idleUntil(() -> badge.getVisibility() == View.GONE);
            // A received notification, as opposed to an opened one, only shows the badge.
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\",\"auth_id\":5401}");
            AppHarness.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"3\",\"auth_id\":5401}");
            // For the teacher, opening the same type 3 push leads to the class list, not to one
            // child's detail.
            assertEquals(ContactsListActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aGcmMessageIsShownAsANotificationThatOpensTheApp() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Application context = RuntimeEnvironment.getApplication();
            // The GCM receive action comes with an "alert" extra and no JSON.
            context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                    .setPackage(context.getPackageName()).putExtra("alert", "明天放假"));
            AppHarness.idleUntil(() -> true);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            // Exactly one notification must appear, and its text is the alert.
            assertEquals(1, shown.size());
            assertEquals("明天放假", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The notification's pending intent holds the intent it would start, and that intent's
            // target is checked.
            Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(WelcomeActivity.class.getName(), opens.getComponent().getClassName());
        }
    }

    /** UploadService as the manifest allows it to be started: a post of the signed-in user with its photo for the given address. */
    static void startUpload(String url, String title, String photo) {
        PostRequest post = new PostRequest();
        // The account id comes from the application, so the caller must sign in first.
        post.setAccount_id(cn.com.priratra.xionghaizi.MyApplication.getInstance().getAccountId());
        post.setTitle(title);
        post.setContent("大家玩得很开心");
        post.setFileType("image");
        PhotoModel model = new PhotoModel();
        model.setOriginalPath(photo);
        ArrayList<PhotoModel> files = new ArrayList<>();
        files.add(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class)
                .putExtra("type", 2).putExtra("url", url).putExtra("object", (Serializable) post).putExtra("files", files);
        // Robolectric does not run services from startService, so the service is built and given
        // one start command directly, with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")  // room for the uploaded post and the seed's
    public void anUploadReachesTheServerAsTheUsersPost() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            // The path of the seeded photo becomes the post's single file.
            String photo = Media.photos("Camera", "trip.jpg")[0];
            startUpload(app.server.start() + "/topic/send2", "运动会照片", photo);
            // The server's list of the account's posts naming trip.jpg shows that the upload has
            // finished.
            AppHarness.idleUntil(() -> serverSays(app, "/replay/mylist2").contains("trip.jpg"));
            // the parent's own posts: the uploaded one, then the seed's
            Activity main = app.start();
            main.findViewById(R.id.radio2).performClick();
            AppHarness.idleUntil(() -> main.findViewById(R.id.layout_mypost) != null);
            main.findViewById(R.id.layout_mypost).performClick();
            Activity mine = app.next(main);
            AppHarness.idleUntil(() -> AppHarness.screenText(mine).contains("周末去公园"));
            String text = AppHarness.screenText(mine);
            // Splitting with limit -1 keeps trailing empty pieces, so n occurrences of the
            // poster's name give n+1 pieces. Two occurrences mean the uploaded post and the seeded
            // one.
            assertEquals(text, 2, text.split("小明妈妈", -1).length - 1);
            // A successful upload must not leave a draft with its title.
            for (Post draft : DbManager.findPosts(null, true, 2, 0, null, null)) {
                assertTrue(!"运动会照片".equals(draft.getTitle()));
            }
        }
    }

    /** What the server stand-in answers the parent 5303 on a path (its replies are Base64 of the JSON). */
    static String serverSays(AppHarness app, String path) {
        try {
            // The request is a POST to the server's base address plus the path.
            HttpURLConnection connection = (HttpURLConnection) new URL(app.server.start() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (java.io.OutputStream out = connection.getOutputStream()) {
                // The request body is the account's JSON encrypted by RsaEncryptor, sent as UTF-8
                // text.
                out.write(RsaEncryptor.encrypt("{\"account_id\":5303}".getBytes("UTF-8"), null).getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop stops at end of stream, when read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // trim drops any trailing line break before decoding, because the basic Base64
                // decoder rejects characters outside its alphabet.
                return new String(Base64.getDecoder().decode(body.toString("UTF-8").trim()), "UTF-8");
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            // Checked failures are rethrown as an assertion error, so the helper can be called
            // from a condition lambda without a throws clause and any failure fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anUploadThatFailsIsKeptAsADraft() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            String photo = Media.photos("Camera", "trip.jpg")[0];
            int closedPort;
            // Binding port 0 gets a free port, and closing the socket right away leaves that port
            // with nobody listening, so the upload's connection is refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            startUpload("http://127.0.0.1:" + closedPort + "/app/topic/send2", "春游照片", photo);
            // The failure toast says the post was kept in the drafts.
            AppHarness.idleUntil(() -> "发帖失败，已保存到草稿箱".equals(ShadowToast.getTextOfLatestToast()));
            Post draft = null;
            // The draft is found by title, and the last match is kept.
            for (Post saved : DbManager.findPosts(null, true, 2, 0, null, null)) {
                if ("春游照片".equals(saved.getTitle())) {
                    draft = saved;
                }
            }
            assertEquals("大家玩得很开心", draft.getContent());
            // The draft keeps the photo's local path as its first image.
            assertEquals(photo, draft.getImagelist().get(0).getImage());
        }
    }

    @Test
    public void aStickyRestartWithNoIntentUploadsNothing() {
        // A null intent, as on a sticky restart, must be handled without throwing. Finishing
        // without an exception is the whole check.
        Robolectric.buildService(UploadService.class).create().get().onStartCommand(null, 0, 1);
    }

    @Test
    public void mainStartsTheInitServiceWhichCachesTheContacts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            app.start();
            Intent started = null;
            // Every recorded service start is drained, and the last one aimed at InitService is
            // kept.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (InitService.class.getName().equals(service.getComponent().getClassName())) {
                    started = service;
                }
            }
            assertNotNull(started);
            // The recorded start is only a request, so the service is built with that intent and
            // run once.
            Robolectric.buildService(InitService.class, started).create().startCommand(0, 1);
            // Non-null contact groups show that InitService stored the contacts.
            AppHarness.idleUntil(() -> DbManager.getContactGroups() != null);
        }
    }
}
