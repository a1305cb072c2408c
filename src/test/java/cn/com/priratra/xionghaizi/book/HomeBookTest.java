/*
 * Exercises the home book for both roles through AppHarness. A teacher's entry from the mine page
 * opens a list of the class's books, a parent's opens the baby's notes, and a parent without a
 * baby record is sent to create one. Other tests send JPush broadcasts that mark a book new and
 * open it, write notes with a recording or a picked photo through PostActivity, and reload after a
 * failed request. Robolectric does not hand a finished activity's result back to its caller, so
 * the tests forward it with receiveResult before checking what the caller shows.
 */
package cn.com.priratra.xionghaizi.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsDetailActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.ContactsListActivity;
import cn.com.priratra.xionghaizi.activity.schoolcontact.CreateContact;
import cn.com.priratra.xionghaizi.entity.BabyAuth;
import cn.com.priratra.xionghaizi.entity.HomeVoice;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.VoiceProgressLoader;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.http.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/** The home book: the class's books for a teacher, a baby's notes for a parent, writing a note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeBookTest {

    /** The "mine" page's home-book entry, as the app opens it. */
    static Activity openHomeBook(AppHarness app) {
        // Screens.mine opens the main activity on the mine page for the account signed in
        // beforehand. Which activity the home-book row starts depends on that account's role and
        // baby record.
        Activity main = Screens.mine(app);
        main.findViewById(R.id.layout_school_contact).performClick();
        return app.next(main);
    }

    @Test
    public void teacherSeesTheClassBooksAndSearchesThem() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("teacher");
            Activity list = openHomeBook(app);
            assertTrue(list instanceof ContactsListActivity);
            Screens.await(list, "小红");
            assertTrue(AppHarness.screenText(list).contains("小明"));
            // The teacher's list shows both books and a total count of two.
            assertTrue(AppHarness.screenText(list).contains("共2个家园册"));
            // 小明's notes are not read by this teacher yet, 小红's are
            assertEquals(View.VISIBLE, Screens.row(Screens.text(list, "小明")).findViewById(R.id.iv_contact_new).getVisibility());
            assertEquals(View.GONE, Screens.row(Screens.text(list, "小红")).findViewById(R.id.iv_contact_new).getVisibility());

            Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar);
            SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
            // Setting the query without submitting is enough to filter: 小明 drops out and the count
            // falls to one.
            search.setQuery("小红", false);
            AppHarness.idleUntil(() -> Screens.text(list, "小明") == null);
            assertTrue(AppHarness.screenText(list).contains("共1个家园册"));
        }
    }

    @Test
    public void aPushMarksABookNewUntilItsNotesAreRead() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("teacher");
            Activity main = Screens.mine(app);
            // Same route as openHomeBook, but main is kept so its notification dot can be checked
            // later.
            main.findViewById(R.id.layout_school_contact).performClick();
            Activity list = app.next(main);
            View row = Screens.row(Screens.await(list, "小红"));
            // Before the push, 小红's book carries no new marker.
            assertEquals(View.GONE, row.findViewById(R.id.iv_contact_new).getVisibility());

            Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            // The extra is a JSON string holding type 3 and the book's auth_id. It is sent as an
            // application-wide broadcast so the app's receiver handles it.
            push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"auth_id\":5402}");
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            // The marker on the row for auth_id 5402 turns visible, and main's home-book dot is
            // lit as well.
            AppHarness.idleUntil(() -> Screens.row(Screens.text(list, "小红")).findViewById(R.id.iv_contact_new).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_homebook_notify_msg).getVisibility());

            Screens.row(Screens.text(list, "小红")).performClick();
            Activity notes = app.next(list);
            // The notes activity receives the book's id in its auth_id extra.
            assertEquals(5402, notes.getIntent().getLongExtra("auth_id", 0));
            Screens.await(notes, "小红这几天在家学会了自己穿鞋");
            Screens.stack(3);
            notes.onBackPressed();
            // Forwarding the notes screen's result to the list makes the list drop the marker now
            // that the notes have been read.
            shadowOf(list).receiveResult(notes.getIntent(), shadowOf(notes).getResultCode(), null);
            AppHarness.idleUntil(() -> Screens.row(Screens.text(list, "小红")).findViewById(R.id.iv_contact_new).getVisibility() == View.GONE);

            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
            opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"auth_id\":5402}");
            RuntimeEnvironment.getApplication().sendBroadcast(opened);
            // Opening the same notification while the teacher is on the list starts another
            // ContactsListActivity.
            assertTrue(app.next(list) instanceof ContactsListActivity);
        }
    }

    @Test
    public void aPushToAParentFlagsTheBookAndOpensItsNotes() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            // Clears the stored new flag, so the dot starts hidden and only the push can show it.
            AppPrefs.saveHomebookNew(false);
            Activity main = Screens.mine(app);
            AppHarness.idleUntil(() -> main.findViewById(R.id.iv_homebook_notify_msg).getVisibility() == View.GONE);

            Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"auth_id\":5401}");
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            // Receiving a type 3 push for the parent's own book lights the mine page's home-book
            // dot.
            AppHarness.idleUntil(() -> main.findViewById(R.id.iv_homebook_notify_msg).getVisibility() == View.VISIBLE);

            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
            opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\",\"auth_id\":5401}");
            RuntimeEnvironment.getApplication().sendBroadcast(opened);
            Activity notes = app.next(main);
            // Opening the notification takes the parent straight to the notes of the baby for
            // auth_id 5401.
            assertTrue(notes instanceof ContactsDetailActivity);
            assertEquals("小明", notes.getIntent().getStringExtra("baby_name"));
            Screens.await(notes, "小明昨晚有点咳嗽");
            // Once those notes are shown, MainActivity's unread home-book count is back to zero.
            assertEquals(0, MainActivity.getUnreadHomeBookCount());
        }
    }

    @Test
    public void parentReadsTheBabysNotes() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity notes = openHomeBook(app);
            assertTrue(notes instanceof ContactsDetailActivity);
            Screens.await(notes, "小明昨晚有点咳嗽");
            assertTrue(AppHarness.screenText(notes).contains("小明今天午睡很好"));
            assertTrue(AppHarness.screenText(notes).contains("王老师"));
            // The notes list only this baby's book, so the other baby's name must not appear.
            assertFalse(AppHarness.screenText(notes).contains("小红")); // another baby's book
            Screens.await(notes, "没有更多了");
            // Once the end-of-list text shows, swipe refresh is disabled, while the write button
            // stays visible and the toolbar shows the baby's name.
            assertFalse(notes.findViewById(R.id.swipe_refresh).isEnabled());
            assertEquals(View.VISIBLE, notes.findViewById(R.id.post).getVisibility());
            assertEquals("小明", ((Toolbar) notes.findViewById(R.id.toolbar)).getTitle());
        }
    }

    @Test
    public void parentWritesAVoiceNoteAndPlaysIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity notes = openHomeBook(app);
            Screens.await(notes, "小明昨晚有点咳嗽");
            notes.findViewById(R.id.post).performClick();
            Activity write = app.next(notes);
            assertTrue(write instanceof PostActivity);
            // The form is built asynchronously, so the test waits for the record button before
            // filling it in.
            AppHarness.idleUntil(() -> write.findViewById(R.id.btn_record) != null);
            ((EditText) write.findViewById(R.id.et_theme)).setText("今天学会了唱歌");
            write.findViewById(R.id.btn_record).performClick();
            // The record button and then the record icon are each tapped once before posting, so
            // the note carries a recording.
            write.findViewById(R.id.iv_record).performClick();
            write.findViewById(R.id.btn_post).performClick();
            AppHarness.idleUntil(write::isFinishing);
            // Posting finishes the write screen with RESULT_OK. Its result intent is forwarded to
            // the notes screen, which then shows the new note.
            assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
            shadowOf(notes).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());

            AppHarness.idleUntil(() -> notes.findViewById(R.id.layout_voice) != null
                    && notes.findViewById(R.id.layout_voice).getVisibility() == View.VISIBLE);
            Screens.await(notes, "今天学会了唱歌");
            View voice = notes.findViewById(R.id.layout_voice);
            VoiceProgressLoader loader = VoiceProgressLoader.getInstance(notes);
            // The loader's player reference is captured, so a change after the click shows that
            // playback started from the tap.
            Object before = loader.player;
            voice.performClick();
            AppHarness.idleUntil(() -> loader.player != before);
            // The voice view's tag is the HomeVoice, and its voice_name is the key the
            // downloader's record is found by. That download must have succeeded and left a
            // non-empty file.
            DownloadInfo played = VoiceProgressLoader.downloader.findByUrl(((HomeVoice) voice.getTag()).getVoice_name());
            assertEquals(HttpHandler.State.SUCCESS, played.state);
            assertTrue(new File(played.savePath).length() > 0);
        }
    }

    @Test
    public void aNoteWithAPhotoOpensItInTheViewer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity notes = openHomeBook(app);
            Screens.await(notes, "小明昨晚有点咳嗽");
            notes.findViewById(R.id.post).performClick();
            Activity write = app.next(notes);
            AppHarness.idleUntil(() -> write.findViewById(R.id.button3) != null);
            ((EditText) write.findViewById(R.id.et_theme)).setText("画了一幅画");
            write.findViewById(R.id.button3).performClick();
            // button3 starts the photo picker. Screens.started returns its intent, which the test
            // answers with a PhotoSelectBean in the photos extra.
            Intent pick = Screens.started();
            PhotoModel photo = new PhotoModel();
            photo.setOriginalPath(FamilyTest.picture(AppPaths.fileDir + "/drawing.jpg").getPath());
            // The chosen photos are keyed by original path, and LinkedHashMap keeps them in
            // insertion order.
            LinkedHashMap<String, PhotoModel> chosen = new LinkedHashMap<>();
            chosen.put(photo.getOriginalPath(), photo);
            shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", new PhotoSelectBean(chosen)));
            write.findViewById(R.id.btn_post).performClick();
            AppHarness.idleUntil(write::isFinishing);
            shadowOf(notes).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());

            AppHarness.idleUntil(() -> notes.findViewById(R.id.layout_image).getVisibility() == View.VISIBLE);
            View note = Screens.row(notes.findViewById(R.id.layout_image));
            // The note's image count reads 1 for the single photo.
            assertEquals("1", ((TextView) note.findViewById(R.id.tv_image_counts)).getText().toString());
            note.findViewById(R.id.iv_homebook_image).performClick();
            Activity viewer = app.next(notes);
            assertTrue(viewer instanceof PhotosActivity);
            // The viewer receives the note's images in imagesList, and the first subimage path
            // ends with the picked file's name.
            List<PostImage> shown = (List<PostImage>) viewer.getIntent().getSerializableExtra("imagesList");
            assertTrue(shown.get(0).getSubimage().endsWith("drawing.jpg"));
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloads() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity main = Screens.mine(app);
            // Set before the row is tapped, so the notes screen's first request to /user/babynote
            // gets status 500 with an empty body and shows the network error.
            app.server.failNext("/user/babynote", 500, "");
            main.findViewById(R.id.layout_school_contact).performClick();
            Activity notes = app.next(main);
            Screens.await(notes, "网络错误");
            // Reload requests the notes again, and this time the note text appears.
            notes.findViewById(R.id.btn_reload).performClick();
            Screens.await(notes, "小明昨晚有点咳嗽");
        }
    }

    @Test
    public void aParentWithoutABookCreatesOneWithThePhoto() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            Activity main = Screens.mine(app);
            // Removing the baby record after the mine page has loaded makes the home-book row open
            // CreateContact instead of the notes.
            MyApplication.getInstance().getAccount().setBabyauth(null);
            main.findViewById(R.id.layout_school_contact).performClick();
            Activity create = app.next(main);
            assertTrue(create instanceof CreateContact);
            // A tip dialog opens with the create screen, and its know button dismisses it.
            Dialog tip = Screens.dialogWith(R.id.tv_know);
            tip.findViewById(R.id.tv_know).performClick();
            assertFalse(tip.isShowing());

            EditText name = (EditText) create.findViewById(R.id.contact_baby_name);
            // A name made only of spaces is rejected with the empty-name toast, so blank names
            // cannot be saved.
            name.setText("  ");
            create.findViewById(R.id.btn_contact_save).performClick();
            assertEquals("宝宝名字不能为空", ShadowToast.getTextOfLatestToast());

            // The picture is picked and cropped as in FamilyTest, with the test writing the crop's
            // output file itself.
            create.findViewById(R.id.contact_baby_img).performClick();
            Intent pick = Screens.started();
            File picked = FamilyTest.picture(AppPaths.fileDir + "/picked.jpg");
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));
            Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
            FamilyTest.picture(((Uri) crop.getParcelableExtra("output")).getPath());
            shadowOf(create).receiveResult(crop, Activity.RESULT_OK, null);

            name.setText("小明明");
            // Saving creates the book and opens its notes with the new auth_id and name. The
            // account's BabyAuth then holds an icon ending in clip_baby_auth.jpg.
            create.findViewById(R.id.btn_contact_save).performClick();
            Activity notes = app.next(create);
            assertTrue(notes instanceof ContactsDetailActivity);
            BabyAuth auth = MyApplication.getInstance().getAccount().getBabyauth();
            assertEquals(auth.getAuth_id(), notes.getIntent().getLongExtra("auth_id", 0));
            assertTrue(auth.getBaby_icon().endsWith("clip_baby_auth.jpg"));
            assertEquals("小明明", notes.getIntent().getStringExtra("baby_name"));
            // the new book has no notes yet: it offers to write the first
            AppHarness.idleUntil(() -> notes.findViewById(R.id.btn_contact_save) != null);
            assertEquals(View.GONE, notes.findViewById(R.id.post).getVisibility());
            notes.findViewById(R.id.btn_contact_save).performClick();
            assertTrue(app.next(notes) instanceof PostActivity);
        }
    }
}
