/*
 * Drives ApiClient against AppServer, started fresh for each test, whose address and key reach the
 * client through two system properties set in start() and cleared in stop(). Every call reports by
 * posting a Message to the Handler made in start(), which copies it into messages; next() idles
 * the Robolectric main looper until one arrives. As asserted here, what is -6 on success, -5 when
 * the server returns an error code (with its message as obj) and -3 when the connection fails.
 * Cache writes made on their own thread are polled with await().
 */
package cn.com.priratra.xionghaizi.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.entity.LoginResponse;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.ReplyListRequest;
import cn.com.priratra.xionghaizi.entity.SchoolRequest;
import cn.com.priratra.xionghaizi.entity.post.AccountUpdateRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** ApiClient's calls and callbacks against the server stand-in on 127.0.0.1 (stubs/server, seeded by seed.json). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Holds the photo files written for the upload test and is removed after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by handleMessage, which runs when the test thread idles the main looper, so it is
     * read and written from that one thread.
     */
    private final List<Message> messages = new ArrayList<>();
    private AppServer server;
    private ApiClient client;

    @Before
    public void start() throws Exception {
        server = new AppServer();
        // start() returns the server's base address; both properties are set before the client is
        // created below.
        System.setProperty("xionghaizi.server", server.start());
        System.setProperty("xionghaizi.key", server.publicKey());
        // Opens the cache that login, contacts, labels and uploads write to.
        DbManager.getInstance();
        client = ApiClient.newInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the message once handleMessage returns, so a copy is kept
                // instead of the original.
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void stop() {
        // Stops the server and clears both properties so the next test sees only its own server.
        server.stop();
        System.clearProperty("xionghaizi.server");
        System.clearProperty("xionghaizi.key");
    }

    /** The next message the Handler got; the callbacks post to the main looper from the request threads. */
    private Message next() throws Exception {
        // Up to 1000 rounds of 10 ms, roughly ten seconds, idling the main looper so queued
        // Handler messages get delivered.
        for (int i = 0; i < 1000 && messages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no reply reached the Handler", messages.isEmpty());
        // Messages are taken first-in, first-out, so a test reads its replies in the order they
        // were delivered.
        return messages.remove(0);
    }

    /** Waits for a cache write that runs on its own thread. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms; the closing assertTrue calls done once more so a timeout
        // fails the test instead of passing silently.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The seed parent's phone login (mobile and password), or a login by a QQ id. */
    private static LoginRequest request(String type, String id, String password) {
        LoginRequest request = new LoginRequest();
        request.setLoginType(type);
        // The "QQ" type fills the qq_id field and any other type fills mobile; the password is set
        // either way, even to null.
        if ("QQ".equals(type)) {
            request.setQq_id(id);
        } else {
            request.setMobile(id);
        }
        request.setPassword(password);
        return request;
    }

    private void login() throws Exception {
        client.login(request("Mobile", "13800005303", "secret"));
        // Any test needing a signed-in user logs in first and checks that the reply was a success.
        assertEquals(-6, next().what);
    }

    @Test
    public void loginSavesTheAccount() throws Exception {
        client.login(request("Mobile", "13800005303", "secret"));
        Message reply = next();
        assertEquals(-6, reply.what);
        // On success, obj is the parsed LoginResponse, and its data carries the account.
        assertEquals(5303, ((LoginResponse) reply.obj).getData().getAccount_id());

        MyApplication app = MyApplication.getInstance();
        app.account = null;  // read back from the database
        app.accountLookupEnabled = true;
        // The school, class and auth ids below come from the stored row's school and baby-auth
        // data for the seeded parent.
        assertEquals(5303, app.getAccount().getAccount_id());
        assertEquals("5101", app.getSchoolId());
        assertEquals("5201", app.getClassId());
        assertEquals(5401, app.getAuthId());
        assertFalse(app.isTeacher(false));

        // The other login type with a null password signs in a different seeded account, a
        // teacher, and getAccountId picks it up without clearing the in-memory account.
        client.login(request("QQ", "qq-5301", null));
        assertEquals(-6, next().what);
        assertEquals(5301, app.getAccountId());
        assertTrue(app.isTeacher(false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contactsAreFetchedAndCached() throws Exception {
        login();
        client.getContacts(true);
        Message reply = next();
        assertEquals(-6, reply.what);
        // On success, obj is an Object[] shaped like DbManager.getContactGroups, with the
        // key-to-members map at index 1.
        Map<String, List<PhoneAddr>> shown = (Map<String, List<PhoneAddr>>) ((Object[]) reply.obj)[1];
        assertEquals(2, shown.get("5101_5201").size());
        assertEquals("李园长", shown.get("5101_-2").get(0).getNick_name());
        // Keys are school id and group number, so 5101_5201 is the parent's class and 5101_5202 is
        // another class of the same school.
        assertFalse(shown.containsKey("5101_5202")); // a parent gets his own class's parents

        // The cache is written on its own thread, so the test polls until the class group holds
        // both members before reading it.
        await(() -> {
            Object[] cached = DbManager.getContactGroups();
            List<PhoneAddr> last = cached == null ? null : ((Map<String, List<PhoneAddr>>) cached[1]).get("5101_5201");
            return last != null && last.size() == 2;
        });
        Map<String, List<PhoneAddr>> cached = (Map<String, List<PhoneAddr>>) DbManager.getContactGroups()[1];
        // The cached groups include 5101_-1, which the reply assertions above never looked at.
        assertEquals(1, cached.get("5101_-1").size());
        assertFalse(cached.containsKey("5101_5202"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void labelsAreFetchedAndCached() throws Exception {
        client.getLabels();
        Message reply = next();
        assertEquals(-6, reply.what);
        assertEquals(3, ((List<Label>) reply.obj).size());
        // the third is the city label (19)
        assertEquals(19, ((List<Label>) reply.obj).get(2).getLabel_id());

        // labelType 2 and the id range 19 to 5603 cover the three labels the reply carried; the
        // selector is built once and reused by each poll.
        Selector selector = Selector.from(Label.class).where("labelType", "=", 2).and("label_id", ">=", 19)
                .and("label_id", "<=", 5603);
        await(() -> {
            List<Label> cached = DbManager.getDbUtils().findAll(selector);
            return cached != null && cached.size() == 3;
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void postListComesInPages() throws Exception {
        ReplyListRequest request = new ReplyListRequest();
        request.setPagecount(2);
        // pagecount 2 is the page size; the true flag requests the first page and false the next
        // one.
        client.postReplyList(request, "/replay/list", true);
        Message first = next();
        assertEquals(-6, first.what);
        // arg1 is 11 for the first-page call and 10 for the next-page call, so a Handler can tell
        // the two kinds of reply apart.
        assertEquals(11, first.arg1);
        List<Post> page = (List<Post>) first.obj;
        assertEquals(2, page.size());
        assertEquals(5501, page.get(0).getTopic_id());
        assertEquals("王老师", page.get(0).getUser().getNick_name());

        // A start of "2" skips the two posts already shown, so the next page begins at 5503
        // instead of 5501.
        request.setStart("2");
        client.postReplyList(request, "/replay/list", false);
        Message second = next();
        assertEquals(-6, second.what);
        assertEquals(10, second.arg1);
        page = (List<Post>) second.obj;
        assertEquals(2, page.size());
        assertEquals(5503, page.get(0).getTopic_id());
    }

    @Test
    public void uploadWithPhotosCachesTheNewPost() throws Exception {
        login();
        List<PhotoModel> photos = new ArrayList<>();
        // The first photo's bytes are kept so the stored image can be fetched back and compared.
        byte[] first = {1, 2, 3, 4};
        for (String name : Arrays.asList("a.jpg", "b.jpg")) {
            File file = folder.newFile(name);
            Files.write(file.toPath(), name.equals("a.jpg") ? first : new byte[]{5, 6});
            PhotoModel photo = new PhotoModel();
            photo.setOriginalPath(file.getPath());
            photos.add(photo);
        }
        // The JSON object sends account_id alongside the files; the reply is the created post.
        client.uploadPhotos("/topic/send2", photos, new JSONObject().put("account_id", 5303), true);
        Message reply = next();
        assertEquals(-6, reply.what);
        Post post = (Post) reply.obj;
        assertEquals(5303, post.getUser().getAccount_id());
        assertEquals(2, post.getImagelist().size());
        String image = post.getImagelist().get(0).getImage();
        assertTrue(image.endsWith("a.jpg"));
        // Reading the returned image URL from the server and matching its bytes to the local file
        // shows that the upload body arrived intact.
        try (InputStream in = new URL(image).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) out.write(b);
            assertArrayEquals(first, out.toByteArray());
        }

        // Checked right after the reply, so the new post's row must already be in the cache by
        // then.
        assertNotNull(DbManager.getDbUtils().findFirst(Selector.from(Post.class).where("topic_id", "=", post.getTopic_id())));
    }

    @Test
    public void errorsReachTheHandler() throws Exception {
        // failNext makes the next request to that path answer with code 7 and the given message,
        // which reaches the Handler as obj.
        server.failNext("/replay/list", 7, "请先加入班级");
        client.postReplyList(new ReplyListRequest(), "/replay/list", true);
        Message reply = next();
        assertEquals(-5, reply.what);
        assertEquals("请先加入班级", reply.obj);

        // With the server stopped the connection is refused, which reports -3 rather than a server
        // error.
        server.stop();  // connection refused
        client.postReplyList(new ReplyListRequest(), "/replay/list", true);
        assertEquals(-3, next().what);
    }

    /** A non-zero code with no data is the server's error, not an empty success. */
    @Test
    public void errorCodesAreNoSuccess() throws Exception {
        login();
        String[][] calls = {{"/user/contacts2"}, {"/school/searchClass"}, {"/user/accountAlias"}, {"/user/accountInfo"}, {"/school/searchSchool"},
                {"/school/incident"}, {"/discover/courseDetail/1"}};
        for (String[] call : calls) {
            // One failure is queued per path before any call is made, so each call below meets its
            // own error.
            server.failNext(call[0], 3, "busy " + call[0]);
        }
        client.getContacts(true);
        client.searchClasses("5101");
        client.updateAlias("5301", "园长");
        // These two calls use postJson directly with a callback bound to the client, unlike the
        // client methods around them.
        ApiClient.postJson("/user/accountInfo", new AccountUpdateRequest(), new PublicDataCallback(client));
        ApiClient.postJson("/school/searchSchool", new SchoolRequest(), new SchoolCallback(client, true));
        client.getIncident("5101", "2026-04");
        ApiClient.get("/discover/courseDetail/1", new DiyCourseCallback(client));
        List<Object> errors = new ArrayList<>();
        // The requests run concurrently, so replies can come in any order; they are gathered first
        // and then matched with contains instead of by index.
        for (String[] call : calls) {
            Message reply = next();
            assertEquals(-5, reply.what);
            errors.add(reply.obj);
        }
        for (String[] call : calls) {
            assertTrue(call[0], errors.contains("busy " + call[0]));
        }
    }
}
