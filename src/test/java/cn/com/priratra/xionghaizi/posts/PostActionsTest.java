/*
 * Tests what a reader can do with a post: praise it from the list or its page, collect it, accept
 * a notice, vote in single- and multiple-choice polls, share it, and message its author. home and
 * open bring up a post's page, and votes reads the page's vote rows through reflection. checked
 * and count read one vote row's state. Tests check the screen right after a tap, the server's
 * request counts and toasts, and what a fresh load shows.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.activity.vote.NotifyStatisticsActivity;
import cn.com.priratra.xionghaizi.activity.vote.VoteStatisticsActivity;
import cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What a reader does with a post: praise, collect, accept a notice, vote, share, message its author. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PostActionsTest {

    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    /** Signs in as who and starts the app on the home page's list (the school's posts). */
    private static Activity home(AppHarness app, String who) {
        // Signing in comes first so the app starts as that user.
        app.signIn(who);
        return app.start();
    }

    /** Opens title from the list main shows; returns once its page has come with the comment. */
    private static Activity open(AppHarness app, Activity main, String title, String comment) {
        Activity detail = Posts.open(app, main, title);
        // Waiting for a comment ensures the page's data has arrived before the caller acts on it.
        Posts.await(detail, comment);
        return detail;
    }

    /** The vote rows of the post shown (under the header, in answer order). */
    private static List<View> votes(Activity detail) {
        return voteItems((PostDetailFragment) Posts.shown(detail));
    }

    /**
     * Reads PostDetailFragment's private voteItems field. setAccessible lifts the access check,
     * and any reflection failure becomes an AssertionError, so callers need no throws clause and
     * the test fails with the cause.
     */
    private static List<View> voteItems(PostDetailFragment f) {
        try {
            java.lang.reflect.Field field = PostDetailFragment.class.getDeclaredField("voteItems");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> items = (List<View>) field.get(f);
            return items;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean checked(View vote) {
        return ((CheckBox) vote.findViewById(R.id.cb_vote_ischeck)).isChecked();
    }

    private static String count(View vote) {
        return ((TextView) vote.findViewById(R.id.tv_vote_counts)).getText().toString();
    }

    @Test
    public void aPostIsPraisedOnceFromTheList() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            View row = Posts.row(Posts.await(bbs, "孩子挑食怎么办"));
            TextView count = (TextView) row.findViewById(R.id.tv_praise);
            assertEquals("0", count.getText().toString());
            row.findViewById(R.id.layout_praise).performClick();
            // The count rises as soon as the row is tapped, before the praise request is seen by
            // the server.
            assertEquals("1", count.getText().toString());
            Posts.waitFor(() -> app.server.requests("/topic/praise") == 1);
            // loaded again, the list shows the praise kept for this account: tapping again changes nothing
            Posts.pull(bbs);
            // Two community loads: the first one and the pull.
            assertEquals(2, app.server.requests("/replay/community"));
            View again = Posts.row(Posts.await(bbs, "孩子挑食怎么办"));
            again.findViewById(R.id.layout_praise).performClick();
            Posts.idle();
            // After reloading, the row knows this account already praised the post, so a second
            // tap neither raises the count nor sends a request.
            assertEquals("1", ((TextView) again.findViewById(R.id.tv_praise)).getText().toString());
            assertEquals(1, app.server.requests("/topic/praise"));
        }
    }

    @Test
    public void aPostIsPraisedOnceFromItsPageAndTheListShowsIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Activity detail = Posts.open(app, bbs, "孩子挑食怎么办");
            Posts.await(detail, "谢谢大家，我试试做成饺子。");
            TextView praise = (TextView) detail.findViewById(R.id.tv_postdetail_praise);
            // With no praises the page shows the label, not a number.
            assertEquals("赞", praise.getText().toString());
            praise.performClick();
            assertEquals("1", praise.getText().toString());
            Posts.waitFor(() -> app.server.requests("/topic/praise") == 1);
            // the comments stay as they were, and a praised post can't be praised again
            Posts.await(detail, "谢谢大家，我试试做成饺子。");
            // Praising leaves the three comments in place.
            assertEquals(3, ((PostDetailFragment) Posts.shown(detail)).dataList.size());
            assertFalse(praise.isEnabled());
            // back on the list, the post's row shows the praise
            detail.onBackPressed();
            Posts.returnResult(bbs, detail);
            TextView row = (TextView) Posts.row(Posts.await(bbs, "孩子挑食怎么办")).findViewById(R.id.tv_praise);
            // Polls because the list row updates only after the page's result comes back.
            Posts.waitFor(() -> "1".equals(row.getText().toString()));
        }
    }

    @Test
    public void aCollectedPostIsAmongMyFavourites() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            detail.findViewById(R.id.tv_postdetail_collect).performClick();
            Posts.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            // The page's post now has its collect flag set to 1.
            assertEquals(1, ((PostDetailFragment) Posts.shown(detail)).post.getIsCollect());
            assertEquals(1, app.server.requests("/topic/collectTopic"));
            Activity mine = Posts.myPosts(app, "parent");
            mine.findViewById(R.id.rb_mycollect).performClick();
            Posts.settle((android.support.v4.view.ViewPager) mine.findViewById(R.id.post_pager));
            Posts.await(mine, "孩子挑食怎么办");
        }
    }

    @Test
    public void aNoticeIsAcceptedOnItsPage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = open(app, home(app, "parent"), "家长会通知", "收到，准时参加。");
            TextView accept = Posts.await(detail, "接受通知");
            accept.performClick();
            Posts.waitFor(() -> "接受通知成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, app.server.requests("/topic/informreceipt"));
            assertEquals(1, ((PostDetailFragment) Posts.shown(detail)).post.getInform().getIsAccept());
            // Once accepted, the accept control's text is no longer on the page.
            assertFalse(AppHarness.shownText(detail).contains("接受通知"));
        }
    }

    @Test
    public void aNoticeAcceptedInTheListOffersNoAcceptOnItsPage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = home(app, "parent");
            View row = Posts.row(Posts.await(main, "家长会通知"));
            TextView accept = (TextView) row.findViewById(R.id.tv_accept_notify);
            assertEquals("接受通知", accept.getText().toString());
            accept.performClick();
            // Accepting from the list row shows a different toast from accepting on the page, and
            // hides the row's control.
            Posts.waitFor(() -> "通知接受成功!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, app.server.requests("/topic/informreceipt"));
            assertFalse(accept.isShown());
            // the page loaded from the server has the notice accepted by this account
            row.performClick();
            Activity detail = app.next(main);
            Posts.await(detail, "收到，准时参加。");
            // The page is loaded from the server once, and that data already marks the notice as
            // accepted, so the page offers no accept.
            assertEquals(1, app.server.requests("/advertise/detail2"));
            assertFalse(AppHarness.shownText(detail).contains("接受通知"));
        }
    }

    @Test
    public void theTeacherWhoSentANoticeSeesWhoAccepted() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = open(app, home(app, "teacher"), "家长会通知", "收到，准时参加。");
            // The teacher who sent the notice sees the accepted and not-accepted summary, which
            // opens the statistics screen for topic 5501.
            Posts.await(detail, "1人已接受，2人未接受").performClick();
            Activity statistics = app.next(detail);
            assertTrue(statistics instanceof NotifyStatisticsActivity);
            assertEquals("5501", statistics.getIntent().getStringExtra("topic_id"));
            // Viewing the statistics sends no accept request.
            assertEquals(0, app.server.requests("/topic/informreceipt"));
        }
    }

    @Test
    public void aSingleChoiceVoteKeepsTheLastChoice() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = open(app, home(app, "parent"), "春游去哪里？", "植物园离家近。");
            Posts.await(detail, "单选");
            List<View> votes = votes(detail);
            // Choosing the second answer and then the first leaves only the first checked, as a
            // single-choice vote requires.
            votes.get(1).findViewById(R.id.pb_vote).performClick();
            votes.get(0).findViewById(R.id.pb_vote).performClick();
            assertTrue(checked(votes.get(0)));
            assertFalse(checked(votes.get(1)));
            Posts.await(detail, "提交").performClick();
            Posts.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
            Posts.idle();
            assertEquals(1, app.server.requests("/topic/voteresult"));
            // The teacher in a later test sees 2 for the first answer before this vote, so 3 here
            // includes this account's vote.
            assertEquals("3", count(votes.get(0)));
            assertEquals("0", count(votes.get(1)));
            assertFalse(AppHarness.shownText(detail).contains("提交"));
            // loaded again, the page shows the vote counted for this account and offers no second one
            Posts.reload(detail);
            Posts.await(detail, "单选,3人已投票");
            assertFalse(AppHarness.shownText(detail).contains("提交"));
            // After a reload the count carries the suffix shown in the header line, while right
            // after voting it was a bare number.
            assertEquals("3人", count(votes(detail).get(0)));
        }
    }

    @Test
    public void aMultipleChoiceVoteCountsEveryChoice() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            Posts.await(bbs, "孩子挑食怎么办");
            // Switches to the second tab, where the multiple-choice post is listed.
            Posts.tab(bbs, 1).performClick();
            Activity detail = open(app, bbs, "周末亲子活动选哪些？", "爬山和野餐都想去。");
            Posts.await(detail, "多选");
            List<View> votes = votes(detail);
            votes.get(0).findViewById(R.id.pb_vote).performClick();
            votes.get(2).findViewById(R.id.pb_vote).performClick();
            // Both chosen answers stay checked together in a multiple-choice vote.
            assertTrue(checked(votes.get(0)) && checked(votes.get(2)));
            assertFalse(checked(votes.get(1)));
            Posts.await(detail, "提交").performClick();
            Posts.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
            Posts.idle();
            Posts.await(detail, "多选,3人已投票");
            assertEquals("3", count(votes.get(0)));
            assertEquals("1", count(votes.get(1)));
            // Every checked answer gains one, while the unchosen answer keeps its count.
            assertEquals("2", count(votes.get(2)));
        }
    }

    @Test
    public void aTeacherSeesTheVoteResultsAndWhoChoseAnAnswer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = open(app, home(app, "teacher"), "春游去哪里？", "单选,2人已投票");
            // A teacher viewing results is offered no submit button.
            assertFalse(AppHarness.shownText(detail).contains("提交"));
            View first = votes(detail).get(0);
            assertEquals("2人", count(first));
            // For the teacher, tapping an answer's bar opens the voters for that answer, with
            // answer id 1 for the first.
            first.findViewById(R.id.pb_vote).performClick();
            Activity voters = app.next(detail);
            assertTrue(voters instanceof VoteStatisticsActivity);
            assertEquals("1", voters.getIntent().getStringExtra("answer_id"));
        }
    }

    @Test
    public void sharingOffersTheFourPlatformsAndWeChatNeedsItsApp() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            detail.findViewById(R.id.tv_title_more).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ListView items = Posts.find(sheet.getWindow().getDecorView(), ListView.class);
            // someone else's post: the four platforms, no delete
            assertEquals(4, items.getAdapter().getCount());
            // Index 0 checks for its app first; with none installed the sheet closes and a toast
            // says so.
            Posts.pick(0);
            assertFalse(sheet.isShowing());
            assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
            // Clears the toast, so the null check below refers only to the second share.
            ShadowToast.reset();
            detail.findViewById(R.id.tv_title_more).performClick();
            Posts.pick(2);
            Posts.idle();
            // QQ has no such check; the stand-in's share reports an error, which the page keeps to itself
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theAuthorCanBeMessagedFromThePost() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            // Tapping the author's picture opens a user card dialog. Its write-message button
            // starts ChatActivity with the author's user id 5305 and chat type 1.
            detail.findViewById(R.id.iv_userimg).performClick();
            Dialog card = ShadowDialog.getLatestDialog();
            assertEquals("小红妈妈", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
            card.findViewById(R.id.btn_write_msg).performClick();
            Activity chat = app.next(detail);
            assertTrue(chat instanceof ChatActivity);
            assertEquals("5305", chat.getIntent().getStringExtra("userId"));
            assertEquals(1, chat.getIntent().getIntExtra("chatType", 0));
        }
    }
}
