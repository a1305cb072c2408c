/*
 * Exercises the topic composer, PostActivity, opened from the community's write button and from
 * the home screen's floating menu. It covers the label chooser, attaching photos, voice or video,
 * keeping state when the activity is recreated, and where a sent topic or notice shows up.
 * composer walks the community tabs until the write button shows and opens the composer. write
 * fills the title and content. send taps send, waits for the composer to finish and returns the
 * Post from its result intent. Tests then hand that result back with Posts.returnResult and check
 * the lists, often again after Posts.pull.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PostActivity;
import cn.com.priratra.xionghaizi.entity.post.Post;

import com.qd.recorder.FFmpegRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Writing a topic (PostActivity → PostCommentFragment) from the community and a notice from the home menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ComposeTest {

    /**
     * Runs before every test, so animations left by an earlier test cannot change what this one
     * sees.
     */
    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    /** The community's tabs 1 to last visited (the write button shows from tab 1 on); the composer the last opens. */
    static Activity composer(Activity bbs, int last) {
        // Waits for the first tab's list to fill before any tab is clicked.
        Posts.waitFor(() -> Posts.list(bbs) != null && Posts.list(bbs).getAdapter().getItemCount() > 0);
        // Tabs are visited in order; with last = 2, tab 1 then tab 2 are clicked, each waiting
        // until the pager is on it and its list has items.
        for (int i = 1; i <= last; i++) {
            Posts.tab(bbs, i).performClick();
            // A copy of i is needed because the lambda may only read effectively final locals.
            int tab = i;
            Posts.waitFor(() -> Posts.page(bbs) == tab && Posts.list(bbs) != null && Posts.list(bbs).getAdapter().getItemCount() > 0);
        }
        View write = bbs.findViewById(R.id.post);
        Posts.waitFor(write::isShown);
        write.performClick();
        // The composer comes from Posts.nextParcelled, and the check that it is a PostActivity
        // follows.
        Activity compose = Posts.nextParcelled(bbs);
        assertTrue(compose instanceof PostActivity);
        return compose;
    }

    static void write(Activity compose, String title, String content) {
        ((EditText) compose.findViewById(R.id.et_theme)).setText(title);
        // An empty content leaves the content field untouched, so a test can send a title with
        // only attachments.
        if (content.length() > 0) {
            ((EditText) compose.findViewById(R.id.et_comment)).setText(content);
        }
    }

    /** Sends and waits until the composer closes with its result. */
    static Post send(AppHarness app, Activity compose) {
        View send = compose.findViewById(R.id.btn_post);
        // Fails with a clear assertion if send is disabled, instead of timing out on the wait
        // below.
        assertTrue(send.isEnabled());
        send.performClick();
        // The composer finishing is what marks the send as done, so the request count is read only
        // after it.
        Posts.waitFor(compose::isFinishing);
        assertEquals(1, app.server.requests("/topic/send2"));
        // The result intent's "post" extra is read as Serializable; if it is missing this returns
        // null and the caller's first getter throws.
        return (Post) shadowOf(compose).getResultIntent().getSerializableExtra("post");
    }

    @Test
    public void aTopicWithPhotosFromTheCommunityTopsTheListOfItsLabel() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity bbs = Posts.community(app, "parent");
            // written from the city's tab, the topic's label is the city's at first
            Activity compose = composer(bbs, 2);
            TextView label = (TextView) compose.findViewById(R.id.btn_choose_type);
            // Written from the city's tab, the label starts as the city's name.
            assertEquals("上海市", label.getText().toString());
            // the label list offers the tabs but the first; choose the second tab's
            label.performClick();
            View labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The chooser's tab views sit in the indicator's first child; two of them means every
            // community tab but the first.
            ViewGroup tabs = (ViewGroup) ((ViewGroup) labels.findViewById(R.id.indicator)).getChildAt(0);
            assertEquals(2, tabs.getChildCount());
            // Child 0 is the second community tab's label, whose id 5602 the sent post must carry.
            tabs.getChildAt(0).performClick();
            assertEquals("亲子活动", label.getText().toString());

            compose.findViewById(R.id.button3).performClick();
            Activity picker = app.next(compose);
            assertTrue(picker instanceof PhotoSelectorActivity);
            shadowOf(compose).receiveResult(picker.getIntent(), Activity.RESULT_OK, Posts.picked(Posts.photo("p1.jpg"), Posts.photo("p2.jpg")));
            Posts.idle();
            write(compose, "青菜做成饺子", "包进饺子里就爱吃了");
            Post sent = send(app, compose);
            assertEquals("青菜做成饺子", sent.getTitle());
            assertEquals(5602, sent.getLabelId());
            assertEquals(2, sent.getImagelist().size());

            // back in the community, the label's tab shows the new topic first, also when loaded again
            Posts.returnResult(bbs, compose);
            // Returning the result switches the community to tab 1, the tab of the topic's label.
            Posts.waitFor(() -> Posts.page(bbs) == 1);
            Posts.await(bbs, "青菜做成饺子");
            Posts.pull(bbs);
            // After a pull the new topic must be in adapter position 0, the top of the list.
            assertEquals("青菜做成饺子", ((TextView) Posts.list(bbs).findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_theme)).getText().toString());
            // not in the first tab's label, nor in the class feed
            Posts.tab(bbs, 0).performClick();
            Posts.waitFor(() -> Posts.page(bbs) == 0);
            Posts.pull(bbs);
            assertFalse(AppHarness.shownText(bbs).contains("青菜做成饺子"));
            // The home page's class tab must not list a topic written for a community label.
            Activity main = app.start();
            classTab(main);
            Posts.await(main, "周末去公园");
            assertFalse(AppHarness.shownText(main).contains("青菜做成饺子"));
        }
    }

    /** The label shown and the labels the chooser offers, the chosen one in brackets; the chooser is closed again. */
    static String labelChoice(Activity compose) {
        TextView label = (TextView) compose.findViewById(R.id.btn_choose_type);
        label.performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) chooser.getContentView().findViewById(R.id.indicator)).getChildAt(0);
        // Starts with the label's text, then adds each chooser tab's name with the selected one in
        // brackets; "上海市 亲子活动 [上海市]" means label 上海市, tabs 亲子活动 and 上海市, the latter chosen.
        StringBuilder shown = new StringBuilder(label.getText());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            String name = ((TextView) tabs.getChildAt(i)).getText().toString();
            shown.append(' ').append(tabs.getChildAt(i).isSelected() ? "[" + name + "]" : name);
        }
        // Dismissing the chooser lets a later call find its own popup as the latest.
        chooser.dismiss();
        return shown.toString();
    }

    /** Rotated, the parenting composer shows the same label and offers the same labels, the same one chosen. */
    @Test
    public void aRotatedParentingComposerKeepsItsLabelsAndChoice() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity compose = composer(Posts.community(app, "parent"), 2);
            assertEquals("上海市 亲子活动 [上海市]", labelChoice(compose));
            // AppHarness.recreate returns the new instance, and the same description must come
            // from it.
            assertEquals("上海市 亲子活动 [上海市]", labelChoice(AppHarness.recreate(compose)));
        }
    }

    /** Rotated after photos are attached, the composer keeps them and sends them. */
    @Test
    public void aRotatedComposerKeepsItsPhotos() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity compose = composer(Posts.community(app, "parent"), 1);
            compose.findViewById(R.id.button3).performClick();
            Activity picker = app.next(compose);
            shadowOf(compose).receiveResult(picker.getIntent(), Activity.RESULT_OK, Posts.picked(Posts.photo("r1.jpg"), Posts.photo("r2.jpg")));
            Posts.idle();
            Activity rotated = AppHarness.recreate(compose);
            // leaving still offers to keep the draft
            rotated.onBackPressed();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("是否保存草稿箱?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.dismiss();
            // Only a title is written, so the send carries the two photos and no content.
            write(rotated, "雨天的手工", "");
            assertEquals(2, send(app, rotated).getImagelist().size());
        }
    }

    /** Opens the home page's class tab (the second; the first is the school's notices) once the notices show. */
    static void classTab(Activity main) {
        Posts.await(main, "家长会通知");
        ((ViewGroup) main.findViewById(R.id.indicator_home_tab)).getChildAt(1).performClick();
    }

    @Test
    public void aClassTopicWithPhotosShowsInTheClassListAndMyPosts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Signs in before start, so the home page opens as the teacher account.
            app.signIn("teacher");
            Activity main = app.start();
            classTab(main);
            Posts.await(main, "周末去公园");
            // The menu is opened and idled before its buttons are clicked; fabc opens the class
            // topic composer.
            main.findViewById(R.id.fab_toggle).performClick();
            Posts.idle();
            main.findViewById(R.id.fabc).performClick();
            Activity compose = Posts.nextParcelled(main);
            compose.findViewById(R.id.button3).performClick();
            Activity picker = app.next(compose);
            shadowOf(compose).receiveResult(picker.getIntent(), Activity.RESULT_OK, Posts.picked(Posts.photo("c1.jpg"), Posts.photo("c2.jpg")));
            Posts.idle();
            write(compose, "手工课的纸船", "孩子们折了很多纸船");
            assertEquals(2, send(app, compose).getImagelist().size());
            // the class list, loaded again, and my posts show it
            Posts.returnResult(main, compose);
            Posts.await(main, "手工课的纸船");
            Posts.pull(main);
            Posts.await(main, "手工课的纸船");
            // The same topic also appears under the teacher's own posts.
            Posts.await(Posts.myPosts(app, "teacher"), "手工课的纸船");
        }
    }

    @Test
    public void aTopicCarriesTheVoiceRecorded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity compose = composer(Posts.community(app, "parent"), 1);
            // button1 opens the voice controls that btn_record and iv_record then use.
            compose.findViewById(R.id.button1).performClick();
            compose.findViewById(R.id.btn_record).performClick();
            // Lets the recording run a while before it is stopped.
            Thread.sleep(300);
            compose.findViewById(R.id.iv_record).performClick();
            TextView time = (TextView) compose.findViewById(R.id.tv_time);
            // The time field shows once a recording exists.
            assertTrue(time.isShown());
            write(compose, "听听这个办法", "");
            Post sent = send(app, compose);
            assertEquals("voice", sent.getTopicType());
            assertNotNull(sent.getVoicelist().getVoice_url());
        }
    }

    @Test
    public void aTopicCarriesTheVideoRecorded() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity compose = composer(Posts.community(app, "parent"), 1);
            // button2 starts the recorder activity, whose result is handed back in place of a real
            // recording.
            compose.findViewById(R.id.button2).performClick();
            Activity recorder = app.next(compose);
            assertTrue(recorder instanceof FFmpegRecorderActivity);
            Posts.returnResult(compose, recorder);
            Posts.idle();
            // The media view shows once the video is attached.
            assertTrue(compose.findViewById(R.id.iv_media).isShown());
            write(compose, "看看这个视频", "");
            Post sent = send(app, compose);
            assertEquals("video", sent.getTopicType());
            assertTrue(sent.getVideolist().getVideo_url().endsWith(".mp4"));
        }
    }

    @Test
    public void aNoticeFromTheHomeMenuGoesToTheReceiversChosen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("teacher");
            Activity main = app.start();
            Posts.await(main, "家长会通知");
            main.findViewById(R.id.fab_toggle).performClick();
            Posts.idle();
            // fabb opens the notice composer, unlike fabc's class topic.
            main.findViewById(R.id.fabb).performClick();
            Activity compose = Posts.nextParcelled(main);
            assertTrue(compose instanceof PostActivity);
            TextView receivers = (TextView) compose.findViewById(R.id.tv_receiver);
            receivers.performClick();
            // Picks the entry at position 1 in the receiver choice the click opened.
            Posts.pick(1);
            write(compose, "周五停课", "因天气原因周五停课一天。");
            Post sent = send(app, compose);
            assertEquals("周五停课", sent.getTitle());
            // a notice to the whole school: its three parents have not accepted it yet
            assertEquals(1, sent.getTopic_tag());
            assertEquals(3, sent.getInform().getNotNotify());
        }
    }
}
