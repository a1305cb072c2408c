/*
 * Drives a post's detail screen under Robolectric, on a screen 1000dp high, to check comments with
 * text, an emoticon, photos, voice or video, replies to comments and replies, and praising a
 * comment. Each test opens a post through Posts.communityPost and clicks the detail activity's
 * views. It then checks the request counts the harness server kept, the PostDetailFragment's
 * dataList and, after Posts.reload, that the change is still there on a fresh load. Typing needs
 * openInput first. Sending goes through send, which measures dataList before the click to spot the
 * new comment.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.entity.Comment;
import cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment;

import com.qd.recorder.FFmpegRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Commenting on a post (text, emoticons, photos, voice, video), replying to a comment, praising a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CommentTest {

    /**
     * Runs before every test, so animations left by an earlier test cannot change what this one
     * sees.
     */
    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    /**
     * The cast assumes the detail activity shows a PostDetailFragment; any other fragment fails
     * with ClassCastException rather than an assertion message.
     */
    private static PostDetailFragment fragment(Activity detail) {
        return (PostDetailFragment) Posts.shown(detail);
    }

    /** Opens the comment input from the bottom bar's "写评论…". */
    private static EditText openInput(Activity detail) {
        detail.findViewById(R.id.iv_postdetail_comment).performClick();
        // Fails here, before any typing, if the bottom-bar button no longer brings up the input
        // layout.
        assertTrue(detail.findViewById(R.id.layout_input).isShown());
        return (EditText) detail.findViewById(R.id.et_chat);
    }

    /** Sends what the input holds and waits for the new comment. */
    private static Comment send(AppHarness app, Activity detail) {
        // The new comment is found only as growth by exactly one entry, so a reload that changes
        // the count by any other amount keeps waitFor from ever matching.
        int before = fragment(detail).dataList.size();
        detail.findViewById(R.id.btn_send).performClick();
        Posts.waitFor(() -> fragment(detail).dataList.size() == before + 1);
        // The server counts requests per path for the life of the harness, so a second send in the
        // same test would make this count 2 and fail.
        assertEquals(1, app.server.requests("/topic/followup"));
        assertFalse(detail.findViewById(R.id.layout_input).isShown());
        // The reply count the tests expect on the post once one comment has been added.
        Posts.await(detail, "4 条回复");
        // The new comment is read at index 1 because index 0 is taken by another entry that stays
        // ahead of it.
        return fragment(detail).dataList.get(1);
    }

    @Test
    public void aCommentWithTextAndAnEmoticonIsSentAndKept() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            EditText input = openInput(detail);
            input.setText("多做几种花样");
            // Puts the cursor at the end, so the emoticon goes after the typed text, which is the
            // order the concatenated expectation at the next steps relies on.
            input.setSelection(input.length());
            detail.findViewById(R.id.btn_face).performClick();
            Posts.idle();
            ViewPager pages = (ViewPager) detail.findViewById(R.id.view_epv);
            GridView first = (GridView) pages.getChildAt(0);
            // getView is called twice: this view only supplies the emoticon's text for the
            // expected string, and the second, clicked view is the one whose listener inserts it.
            TextView smile = (TextView) first.getAdapter().getView(0, null, first).findViewById(R.id.emojicon_icon);
            first.getAdapter().getView(0, null, first).performClick();
            String typed = "多做几种花样" + smile.getText();
            assertEquals(typed, input.getText().toString());
            Comment sent = send(app, detail);
            assertEquals("小明妈妈", sent.getUser().getNick_name());
            assertEquals(typed, sent.getContent());
            // The input is emptied once the comment is sent.
            assertEquals("", input.getText().toString());
            // loaded again, the post's comments hold it, after the hot one
            assertEquals(typed, Posts.reload(detail).dataList.get(1).getContent());
        }
    }

    @Test
    public void aCommentCarriesThePhotosChosen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            EditText input = openInput(detail);
            detail.findViewById(R.id.btn_multimedia).performClick();
            detail.findViewById(R.id.tv_post_photo).performClick();
            Activity picker = app.next(detail);
            assertTrue(picker instanceof PhotoSelectorActivity);
            // Delivers the picker's result straight to the detail activity, without running the
            // picker's own screen, with two chosen photos.
            shadowOf(detail).receiveResult(picker.getIntent(), Activity.RESULT_OK, Posts.picked(Posts.photo("a.jpg"), Posts.photo("b.jpg")));
            // The counter shows 2 added and 7 remaining, so the limit it counts against is 9 (2 +
            // 7).
            Posts.await(detail, "已添加2张,剩余7张");
            input.setText("看看这两张");
            Comment sent = send(app, detail);
            assertEquals("image", sent.getTopicType());
            assertEquals(2, sent.getImagelist().size());
        }
    }

    @Test
    public void aCommentCarriesTheVoiceRecorded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            EditText input = openInput(detail);
            detail.findViewById(R.id.btn_multimedia).performClick();
            detail.findViewById(R.id.tv_post_voice).performClick();
            detail.findViewById(R.id.btn_record).performClick();
            // Lets the recording run a short while before it is stopped; the shown time must then
            // match 00:0 and one digit, that is under ten seconds.
            Thread.sleep(300);
            detail.findViewById(R.id.iv_record).performClick();
            assertTrue(detail.findViewById(R.id.iv_red_point).isShown());
            TextView time = (TextView) detail.findViewById(R.id.tv_time_voice);
            // The actual text is passed as the failure message, so a wrong time format is visible
            // in the report.
            assertTrue(time.getText().toString(), time.getText().toString().matches("00:0\\d"));
            input.setText("听听");
            Comment sent = send(app, detail);
            assertEquals("voice", sent.getTopicType());
            // The voice attachment is checked only by its URL ending in .spx.
            assertTrue(sent.getVoicelist().getVoice_url().endsWith(".spx"));
        }
    }

    @Test
    public void aCommentCarriesTheVideoRecorded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            EditText input = openInput(detail);
            detail.findViewById(R.id.btn_multimedia).performClick();
            detail.findViewById(R.id.tv_post_vedio).performClick();
            Activity recorder = app.next(detail);
            assertTrue(recorder instanceof FFmpegRecorderActivity);
            // Hands the recorder activity's result back to the detail activity in place of a real
            // recording.
            Posts.returnResult(detail, recorder);
            // This text appears only after the video is attached, so the comment is not typed too
            // early.
            Posts.await(detail, "播放视频");
            input.setText("视频");
            Comment sent = send(app, detail);
            assertEquals("video", sent.getTopicType());
            assertTrue(sent.getVideolist().getVideo_url().endsWith(".mp4"));
        }
    }

    @Test
    public void aReplyToACommentIsShownUnderIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Replies are made from the teacher account, which shows as the author in the reply
            // line.
            Activity detail = Posts.communityPost(app, "teacher");
            // the reply button of 小明爸爸's comment
            View row = Posts.row(Posts.await(detail, "多带孩子去菜园摘菜"));
            // The row's own comment button opens the input as a reply to that comment, not as a
            // new comment on the post.
            row.findViewById(R.id.tv_comment).performClick();
            EditText input = (EditText) detail.findViewById(R.id.et_chat);
            assertTrue(input.isShown());
            input.setText("我们也想做");
            detail.findViewById(R.id.btn_send).performClick();
            Posts.await(detail, "李园长 : 我们也想做");
            // A reply goes only through /topic/replayTopic; the zero on the next line shows it is
            // not also sent as a new comment.
            assertEquals(1, app.server.requests("/topic/replayTopic"));
            assertEquals(0, app.server.requests("/topic/followup"));
            // loaded again, the comment keeps the reply
            Posts.reload(detail);
            Posts.await(detail, "李园长 : 我们也想做");
        }
    }

    @Test
    public void aFirstReplyToACommentIsShownUnderIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "teacher");
            // 小红妈妈's comment has no replies yet
            View row = Posts.row(Posts.await(detail, "谢谢大家，我试试做成饺子。"));
            row.findViewById(R.id.tv_comment).performClick();
            ((EditText) detail.findViewById(R.id.et_chat)).setText("包饺子好主意");
            detail.findViewById(R.id.btn_send).performClick();
            Posts.await(detail, "李园长 : 包饺子好主意");
            assertEquals(1, app.server.requests("/topic/replayTopic"));
        }
    }

    @Test
    public void aReplyToAReplyNamesItsAuthor() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "teacher");
            // Tapping a reply's text, not the row's button, answers that reply; the shown line
            // then puts 回复 and that reply's author between the sender and the text.
            Posts.await(detail, "这个办法好，周末试试。").performClick();
            ((EditText) detail.findViewById(R.id.et_chat)).setText("真棒");
            detail.findViewById(R.id.btn_send).performClick();
            Posts.await(detail, "李园长 回复 小明妈妈 : 真棒");
            assertEquals(1, app.server.requests("/topic/replayTopic"));
        }
    }

    @Test
    public void aCommentIsPraisedOnce() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            View row = Posts.row(Posts.await(detail, "谢谢大家，我试试做成饺子。"));
            View heart = row.findViewById(R.id.iv_praise);
            heart.performClick();
            // The count is read right after the click, before the request is awaited, so it must
            // be updated locally at once.
            assertEquals("1", ((TextView) row.findViewById(R.id.tv_priase_count)).getText().toString());
            Posts.waitFor(() -> app.server.requests("/topic/praisereplay") == 1);
            // a praised comment can't be praised again
            assertFalse(heart.isEnabled());
            // The fragment's copy of the comment is marked as praised, not only the row's view.
            assertEquals(1, fragment(detail).dataList.get(1).getIsPraise());
            // loaded again, it shows the praise kept for this account
            Comment again = Posts.reload(detail).dataList.get(1);
            // The praise count comes back as the string "1", so it is compared with a string, not
            // an int.
            assertEquals("1", again.getPraiseCount());
            assertEquals(1, again.getIsPraise());
        }
    }
}
