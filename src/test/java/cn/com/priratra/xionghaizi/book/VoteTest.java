/*
 * Drives the vote feature through the app's own screens under Robolectric, starting from the
 * teacher's home page, with each test holding its own AppHarness in try-with-resources. The static
 * helpers build on one another: home signs in and waits for the home page, voteForm opens the form
 * from it, and options, option and fill reach into the form's option rows. The tests cover posting
 * a vote with a photo, the rules on adding and removing options, saving and resending a draft, and
 * the vote and notice statistics screens, including after the statistics screen is rebuilt.
 */
package cn.com.priratra.xionghaizi.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.activity.vote.NotifyStatisticsActivity;
import cn.com.priratra.xionghaizi.activity.vote.PostVoteActivity;
import cn.com.priratra.xionghaizi.activity.vote.VoteStatisticsActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.lidroid.xutils.db.sqlite.Selector;
import com.nineoldandroids.animation.ValueAnimator;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

/** Votes: a teacher posts one from the home page's menu or a draft; vote and notice statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VoteTest {

    /**
     * An animation left running by an earlier test (its frame message dropped when that test ended) would keep
     * NineOldAndroids from scheduling frames here; the option rows are removed when their animation ends.
     */
    @Before
    public void forgetEarlierAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    /** The teacher's home page once its tabs are up. */
    static Activity home(AppHarness app) {
        // Signing in comes before start, so the first screen is built for the teacher account;
        // "学校公告" appearing is what marks the tabs as loaded.
        app.signIn("teacher");
        Activity main = app.start();
        Screens.await(main, "学校公告");
        return main;
    }

    /**
     * The form is the screen that the home page's R.id.faba button opens, and app.next(main)
     * returns it; the first test checks that it is a PostVoteActivity.
     */
    static Activity voteForm(AppHarness app) {
        Activity main = home(app);
        main.findViewById(R.id.faba).performClick();
        return app.next(main);
    }

    /**
     * Each child of this container is one option row, and each row holds its own
     * R.id.et_vote_title, the same id as the form's title field; that is why option searches
     * inside the i-th row and not the whole form.
     */
    static ViewGroup options(Activity form) {
        return (ViewGroup) form.findViewById(R.id.layout_contain_vote);
    }

    static EditText option(Activity form, int i) {
        return (EditText) options(form).getChildAt(i).findViewById(R.id.et_vote_title);
    }

    /** Fills the title and the options shown, in order. */
    static void fill(Activity form, String title, String... answers) {
        ((EditText) form.findViewById(R.id.et_vote_title)).setText(title);
        // The form starts with two option rows, so only answers past those add a row through
        // vote_add. For example, three answers add one row at i = 2, and Screens.idle lets that
        // row's animation end before it is filled.
        for (int i = 0; i < answers.length; i++) {
            if (i >= options(form).getChildCount()) {
                form.findViewById(R.id.vote_add).performClick();
                Screens.idle();
            }
            option(form, i).setText(answers[i]);
        }
    }

    /**
     * The send button stays disabled until a title and options are filled. The two action sheets
     * are answered with items 0 and 1, and one photo is chosen through the gallery.
     */
    @Test
    public void aTeacherPostsASingleChoiceVoteFromTheHomeMenu() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity form = voteForm(app);
            assertTrue(form instanceof PostVoteActivity);
            assertFalse(form.findViewById(R.id.tv_post_vote).isEnabled());
            fill(form, "春游去哪里", "植物园", "动物园", "海洋馆");
            assertTrue(form.findViewById(R.id.tv_post_vote).isEnabled());

            form.findViewById(R.id.choose_mode).performClick();
            Screens.pick(0);
            form.findViewById(R.id.tv_receiver).performClick();
            Screens.pick(1);

            RecyclerView gallery = (RecyclerView) form.findViewById(R.id.rev_gallery);
            Screens.find(gallery.getChildAt(0), ImageView.class).performClick();
            // The picker's intent is read right after the click, before any idling, so it is the
            // one the gallery tile started.
            Intent pick = Screens.started();
            PhotoModel photo = new PhotoModel();
            photo.setOriginalPath(FamilyTest.picture(AppPaths.fileDir + "/zoo.jpg").getPath());
            LinkedHashMap<String, PhotoModel> chosen = new LinkedHashMap<>();
            chosen.put(photo.getOriginalPath(), photo);
            // The result goes back with the same intent the form started, so the form matches it
            // to its own request; one chosen photo leaves the gallery holding two items.
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", new PhotoSelectBean(chosen)));
            assertEquals(2, gallery.getAdapter().getItemCount());

            form.findViewById(R.id.tv_post_vote).performClick();
            // Sending is asynchronous: the test waits for the form to finish before it checks the
            // toast, the result code and the Post carried back in the result intent.
            AppHarness.idleUntil(form::isFinishing);
            assertEquals("成功发起投票", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            Post sent = (Post) shadowOf(form).getResultIntent().getSerializableExtra("post");
            assertTrue(sent.getTopic_id() > 6000);
            assertEquals(3, sent.getVote().getList().size());
            assertEquals("海洋馆", sent.getVote().getList().get(2).getAnswer());
            assertTrue(sent.getImagelist().get(0).getImage().endsWith("zoo.jpg"));
        }
    }

    /**
     * The delete icons of the first two rows start invisible. After four options are filled,
     * deleting row 2 ("饺子") moves "包子" up to index 2 and renumbers its hint to "选项3"; a second
     * delete leaves two rows.
     */
    @Test
    public void optionsAreAddedAndRemovedButNeverBelowTwoOrEmpty() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity form = voteForm(app);
            assertEquals(View.INVISIBLE, options(form).getChildAt(0).findViewById(R.id.iv_delete_vote).getVisibility());
            assertEquals(View.INVISIBLE, options(form).getChildAt(1).findViewById(R.id.iv_delete_vote).getVisibility());
            fill(form, "午餐", "面条", "米饭", "饺子", "包子");

            // Deleting first asks through an action sheet, and picking item 0 confirms it.
            options(form).getChildAt(2).findViewById(R.id.iv_delete_vote).performClick();
            Screens.pick(0);
            assertEquals(3, options(form).getChildCount());
            assertEquals("包子", option(form, 2).getText().toString());
            assertEquals("选项3", option(form, 2).getHint().toString());
            options(form).getChildAt(2).findViewById(R.id.iv_delete_vote).performClick();
            Screens.pick(0);
            assertEquals(2, options(form).getChildCount());

            // With one option emptied, a send shows exactly one toast and makes no request to
            // /topic/send2.
            option(form, 1).setText("");
            int toasts = ShadowToast.shownToastCount();
            form.findViewById(R.id.tv_post_vote).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(0, app.server.requests("/topic/send2"));
            // A second of looper time passes, so any delayed finish would have run; the form must
            // still be open.
            Screens.idle();
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void aSavedDraftReopensFromMyPostsAndIsSent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity form = voteForm(app);
            fill(form, "周末活动", "爬山", "看电影");
            form.findViewById(R.id.choose_mode).performClick();
            Screens.pick(0);
            form.findViewById(R.id.tv_receiver).performClick();
            Screens.pick(1);
            // Leaving the form through common_left asks in an AlertDialog, and its positive button
            // saves the vote as a draft before the form finishes.
            form.findViewById(R.id.common_left).performClick();
            AlertDialog ask = Screens.lastDialog(AlertDialog.class);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHarness.idleUntil(form::isFinishing);
            // The draft is looked up in the local database by its title. Its stored vote JSON must
            // hold "selection":1, and its receiver must be 1.
            Post draft = DbManager.getDbUtils().findFirst(Selector.from(Post.class).where("title", "=", "周末活动"));
            assertTrue(draft.isDrafts());
            assertTrue(draft.getVoteStr().contains("\"selection\":1"));
            assertEquals(1, draft.getReceiver());

            Activity main = Screens.mine(app);
            main.findViewById(R.id.layout_mypost).performClick();
            Activity mine = app.next(main);
            // The "草稿" text sits inside the clickable bar, so the loop climbs parents until it
            // reaches R.id.layout_draft.
            View draftBar = Screens.await(mine, "草稿");
            while (draftBar.getId() != R.id.layout_draft) {
                draftBar = (View) draftBar.getParent();
            }
            draftBar.performClick();
            Activity drafts = app.next(mine);
            // Tapping the draft's row reopens the vote form with the saved title and options, and
            // sending it from there finishes with RESULT_OK.
            Screens.tap(Screens.await(drafts, "周末活动"));
            Activity reopened = app.next(drafts);
            assertTrue(reopened instanceof PostVoteActivity);
            assertEquals("周末活动", ((EditText) reopened.findViewById(R.id.et_vote_title)).getText().toString());
            assertEquals("看电影", option(reopened, 1).getText().toString());

            reopened.findViewById(R.id.tv_post_vote).performClick();
            AppHarness.idleUntil(reopened::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(reopened).getResultCode());
        }
    }

    /** The statistics of the vote "春游去哪里？", opened from its detail page, once the first class shows. */
    static Activity voteStatistics(AppHarness app) {
        Activity main = home(app);
        Screens.tap(Screens.await(main, "春游去哪里？"));
        Activity detail = app.next(main);
        assertTrue(detail instanceof PostDetailActivity);
        // The detail page adds R.id.pb_vote only once it has loaded, so the test waits for it
        // before clicking it to open the statistics.
        AppHarness.idleUntil(() -> detail.findViewById(R.id.pb_vote) != null);
        detail.findViewById(R.id.pb_vote).performClick();
        Activity statistics = app.next(detail);
        assertTrue(statistics instanceof VoteStatisticsActivity);
        Screens.await(statistics, "小一班");
        return statistics;
    }

    @Test
    public void theVoteStatisticsListTheVotersByClass() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity statistics = voteStatistics(app);
            // The statistics screen lists the option "植物园" and the voter count "2人已投票".
            assertTrue(AppHarness.screenText(statistics).contains("植物园"));
            assertTrue(AppHarness.screenText(statistics).contains("2人已投票"));
        }
    }

    /** Rotated, or rebuilt from a parcel, the statistics screen shows the voters again and the count the server answers (2 votes). */
    @Test
    public void rotatedVoteStatisticsShowTheVotersAndTheAnsweredCount() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // After AppHarness.recreate, the count is filled again from the server's answer, so
            // the test waits for its text instead of reading it at once.
            Activity rotated = AppHarness.recreate(voteStatistics(app));
            Screens.await(rotated, "小一班");
            TextView count = (TextView) rotated.findViewById(R.id.tv_voteCount);
            AppHarness.idleUntil(() -> "2人已投票".equals(count.getText().toString()));
            // rebuilt from its state written out to a parcel, as after the app was stopped
            Bundle saved = new Bundle();
            // Writing the saved state to a Parcel and reading it back means anything that cannot
            // be parcelled fails here, not only after a real process restart.
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(rotated, saved);
            Parcel parcel = Parcel.obtain();
            saved.writeToParcel(parcel, 0);
            // The parcel must be rewound to position 0 before createFromParcel reads it.
            parcel.setDataPosition(0);
            Bundle read = Bundle.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // The new activity gets the old intent, and the bundle read back is passed to setup as
            // its saved state.
            Screens.await(Robolectric.buildActivity(VoteStatisticsActivity.class, rotated.getIntent()).setup(read).get(), "小一班");
        }
    }

    @Test
    public void theNoticeStatisticsCountAcceptedAndNot() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = home(app);
            // The accept link sits inside the notice's row, so the row is found first and
            // R.id.tv_accept_notify is clicked within it. The statistics screen it opens shows one
            // accepted and two not accepted.
            View notice = Screens.row(Screens.await(main, "家长会通知"));
            notice.findViewById(R.id.tv_accept_notify).performClick();
            Activity statistics = app.next(main);
            assertTrue(statistics instanceof NotifyStatisticsActivity);
            Screens.await(statistics, "已接受(1)");
            Screens.await(statistics, "未接受(2)");
            Screens.await(statistics, "小一班");
        }
    }
}
