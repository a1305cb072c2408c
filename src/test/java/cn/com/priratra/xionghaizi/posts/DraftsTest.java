/*
 * Tests drafts, which are topics kept in the local database with isDrafts set to true. A draft is
 * kept when the user leaves the composer and confirms, or when they post while offline and
 * confirm. Drafts are listed on DraftsActivity, which is reached from the drafts bar on my posts,
 * and can be reopened and sent, or deleted. drafts() reads the database directly, so storage is
 * checked separately from what the screens show. keepDraft and draftsScreen chain together:
 * compose, leave and confirm, then open my posts and follow its drafts bar.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.DraftsActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.post.Post;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Drafts: kept on leaving the composer or when offline, listed (DraftsActivity), reopened and sent, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DraftsTest {

    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    /**
     * Queries only rows with isDrafts true and turns a null result into an empty list, so callers
     * can use size() and isEmpty() when there are no drafts.
     */
    private static List<Post> drafts() throws Exception {
        List<Post> drafts = DbManager.getDbUtils().findAll(Selector.from(Post.class).where("isDrafts", "=", true));
        return drafts == null ? new java.util.ArrayList<Post>() : drafts;
    }

    /**
     * Clicks the given button of the latest AlertDialog and then idles, so the saving or finishing
     * the click starts has run before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Posts.idle();
    }

    /** Writes a topic in the community and leaves it, keeping it as a draft. */
    private static void keepDraft(AppHarness app, String title) {
        Activity compose = ComposeTest.composer(Posts.community(app, "parent"), 1);
        ComposeTest.write(compose, title, "草稿里的内容");
        compose.onBackPressed();
        // Checks the prompt's message first, so the positive answer below is known to mean saving
        // the draft.
        assertEquals("是否保存草稿箱?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        Posts.waitFor(compose::isFinishing);
    }

    /** My posts with its drafts bar, and the drafts screen it opens. */
    private static Activity draftsScreen(AppHarness app) {
        Activity mine = Posts.myPosts(app, "parent");
        Posts.await(mine, "草稿箱");
        Posts.onScreen(mine, R.id.layout_draft).performClick();
        // The activity my posts started when its drafts bar was tapped.
        Activity drafts = app.next(mine);
        assertTrue(drafts instanceof DraftsActivity);
        return drafts;
    }

    @Test
    public void aTopicLeftUnsentIsKeptAndListedAsADraft() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            keepDraft(app, "还没写完的帖子");
            // A kept draft stays local: nothing is sent.
            assertEquals(0, app.server.requests("/topic/send2"));
            List<Post> kept = drafts();
            assertEquals(1, kept.size());
            // The stored draft carries the label id of the topic type the composer was opened
            // with.
            assertEquals(5602, kept.get(0).getLabelId());

            Activity mine = Posts.myPosts(app, "parent");
            Posts.await(mine, "草稿箱");
            // The drafts bar shows the number of stored drafts.
            assertEquals("1", ((TextView) Posts.onScreen(mine, R.id.tv_draft)).getText().toString());
            Posts.onScreen(mine, R.id.layout_draft).performClick();
            Activity drafts = app.next(mine);
            assertTrue(drafts instanceof DraftsActivity);
            Posts.await(drafts, "还没写完的帖子");
        }
    }

    @Test
    public void leavingWithoutKeepingLeavesNoDraft() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Activity compose = ComposeTest.composer(bbs, 1);
            ComposeTest.write(compose, "不要了", "算了");
            compose.onBackPressed();
            // The negative answer discards the text, so no draft row may exist afterwards.
            answer(DialogInterface.BUTTON_NEGATIVE);
            Posts.waitFor(compose::isFinishing);
            assertEquals(0, drafts().size());
            // nothing written: back just leaves
            Activity empty = ComposeTest.composer(bbs, 1);
            // Clears the latest dialog, so the null check below can only fail if a dialog appears
            // for the empty composer.
            ShadowDialog.reset();
            empty.onBackPressed();
            assertTrue(empty.isFinishing());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void offlineATopicIsKeptAsADraft() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity compose = ComposeTest.composer(Posts.community(app, "parent"), 1);
            ComposeTest.write(compose, "没网时写的", "等有网再发");
            ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info the composer treats the device as offline and offers to
            // save instead of sending.
            shadowOf(network).setActiveNetworkInfo(null);
            compose.findViewById(R.id.btn_post).performClick();
            assertEquals("无网络，是否保存草稿箱?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            answer(DialogInterface.BUTTON_POSITIVE);
            Posts.waitFor(compose::isFinishing);
            assertEquals(0, app.server.requests("/topic/send2"));
            assertEquals("没网时写的", drafts().get(0).getTitle());
        }
    }

    @Test
    public void aDraftReopenedAndSentLeavesTheDrafts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            keepDraft(app, "稍后再发的帖子");
            Activity drafts = draftsScreen(app);
            ListView list = (ListView) drafts.findViewById(R.id.pulllistview);
            android.view.View row = Posts.row(Posts.await(drafts, "稍后再发的帖子"));
            // performItemClick needs the row's adapter position; the same number is passed as the
            // id.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, position);
            Activity compose = app.next(drafts);
            assertTrue(compose instanceof PostActivity);
            // The reopened composer is filled from the draft: its title and its topic type label.
            assertEquals("稍后再发的帖子", ((EditText) compose.findViewById(R.id.et_theme)).getText().toString());
            assertEquals("亲子活动", ((TextView) compose.findViewById(R.id.btn_choose_type)).getText().toString());
            compose.findViewById(R.id.btn_post).performClick();
            Posts.waitFor(compose::isFinishing);
            // Sending a reopened draft makes one real send request.
            assertEquals(1, app.server.requests("/topic/send2"));
            // Delivers the composer's result to the drafts screen, which drops the row.
            Posts.returnResult(drafts, compose);
            Posts.waitFor(() -> !AppHarness.shownText(drafts).contains("稍后再发的帖子"));
            // The database check runs inside waitFor because the draft row may be removed later
            // than the screen updates. Checked exceptions are wrapped because the lambda cannot
            // throw them.
            Posts.waitFor(() -> {
                try {
                    return drafts().isEmpty();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    @Test
    public void aDraftCanBeDeleted() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            keepDraft(app, "要删掉的草稿");
            Activity drafts = draftsScreen(app);
            Posts.row(Posts.await(drafts, "要删掉的草稿")).findViewById(R.id.delete).performClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            // No waiting is needed here because answer has already idled after the confirmation.
            assertFalse(AppHarness.shownText(drafts).contains("要删掉的草稿"));
            assertEquals(0, drafts().size());
        }
    }

    /** My posts, opened with no drafts, shows its drafts bar with the count on coming back once a draft is kept. */
    @Test
    public void myPostsShowsTheDraftsBarAgainOnceADraftIsKept() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity mine = Posts.myPosts(app, "parent");
            // Waits for the first list load and idles, so the missing drafts bar is checked on a
            // finished screen and not a loading one.
            Posts.waitFor(() -> app.server.requests("/replay/mylist2") == 1);
            Posts.idle();
            assertFalse(AppHarness.shownText(mine).contains("草稿箱"));
            // left for the community, where a draft is kept, then back to the front
            Instrumentation system = InstrumentationRegistry.getInstrumentation();
            system.callActivityOnPause(mine);
            system.callActivityOnStop(mine);
            keepDraft(app, "回头再写的帖子");
            system.callActivityOnRestart(mine);
            system.callActivityOnStart(mine);
            system.callActivityOnResume(mine);
            Posts.await(mine, "草稿箱");
            assertEquals("1", ((TextView) Posts.onScreen(mine, R.id.tv_draft)).getText().toString());
        }
    }

    /** A drafts row that showed a draft's photos, reused for a photo draft whose photos were all taken out, shows none. */
    @Test
    public void aReusedDraftRowHidesPhotosItsDraftHasNot() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            // Builds two photo drafts: the first keeps its photo, the second has it removed before
            // saving.
            for (String title : new String[]{"带照片的草稿", "照片又删掉了"}) {
                Activity compose = ComposeTest.composer(Posts.community(app, "parent"), 1);
                // Opens the photo picker. Its intent is answered below with RESULT_OK and the
                // picked photo, as if the picker had returned.
                compose.findViewById(R.id.button3).performClick();
                shadowOf(compose).receiveResult(app.next(compose).getIntent(), Activity.RESULT_OK, Posts.picked(Posts.photo(title + ".jpg")));
                Posts.idle();
                if (title.equals("照片又删掉了")) {
                    // Takes the just-added photo out again, so this draft is a photo draft with no
                    // photos.
                    compose.findViewById(R.id.iv_delete).performClick();
                }
                ComposeTest.write(compose, title, "草稿里的内容");
                compose.onBackPressed();
                answer(DialogInterface.BUTTON_POSITIVE);
                Posts.waitFor(compose::isFinishing);
                // a draft numbers itself after the first stored post: with the lists' cache gone, the next one differs
                DbManager.getDbUtils().delete(Post.class, WhereBuilder.b("isDrafts", "=", false));
            }
            Activity drafts = draftsScreen(app);
            ListView list = (ListView) drafts.findViewById(R.id.pulllistview);
            // Passing null as convertView makes the adapter build a fresh row for the draft that
            // has a photo.
            View row = list.getAdapter().getView(list.getPositionForView(Posts.row(Posts.await(drafts, "带照片的草稿"))), null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.layout_post_contain_image).getVisibility());
            // Passes the row just built as convertView, so the adapter reuses it for the draft
            // without photos. The image area must then be hidden and not left over from the
            // earlier draft.
            row = list.getAdapter().getView(list.getPositionForView(Posts.row(Posts.await(drafts, "照片又删掉了"))), row, list);
            assertEquals("no photos, none shown", View.GONE, row.findViewById(R.id.layout_post_contain_image).getVisibility());
        }
    }
}
