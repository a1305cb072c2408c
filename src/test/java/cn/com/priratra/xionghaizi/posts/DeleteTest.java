/*
 * Tests that the signed-in parent can delete their own post, comment and reply from the post's
 * page. Each deletion goes through the page's own controls. Each test then checks that the server
 * saw exactly one delete request and that a fresh load does not bring the item back. Every test
 * builds its own AppHarness in try-with-resources, so the server's request counts start from zero.
 */
package cn.com.priratra.xionghaizi.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Deleting one's own post, comment and reply from the post's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DeleteTest {

    /**
     * Runs before each test method, ahead of the harness that test builds.
     */
    @Before
    public void noAnimationLeftRunning() {
        Posts.forgetStaleAnimations();
    }

    /**
     * Counts how often text appears on screen. Pattern.quote makes the text match literally, and
     * the limit of -1 keeps trailing empty pieces, so a match at the very end still counts. For
     * example, "a|b|a" split on "a" gives ["", "|b|", ""], which is 3 pieces and so 2 matches.
     */
    private static int shown(Activity activity, String text) {
        return AppHarness.shownText(activity).split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void anOwnPostIsDeletedAndLeavesMyPosts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Posts.forgetCommunity();
            Activity mine = Posts.myPosts(app, "parent");
            Activity detail = Posts.open(app, mine, "周末去公园");
            // Waiting for a known comment ensures the page has loaded before the menu is opened.
            Posts.await(detail, "照片拍得真好。");
            detail.findViewById(R.id.tv_title_more).performClick();
            ListView items = Posts.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            // On one's own post the sheet has five items, one more than the four share platforms
            // offered on someone else's post in PostActionsTest.
            assertEquals(5, items.getAdapter().getCount());
            // Index 4 is the last of the five items, the one beyond the sharing platforms.
            Posts.pick(4);
            Posts.waitFor(detail::isFinishing);
            assertEquals(1, app.server.requests("/topic/deleteTopic"));
            // Hands the page's result back to my posts, which is what removes the row there.
            Posts.returnResult(mine, detail);
            Posts.waitFor(() -> !AppHarness.shownText(mine).contains("周末去公园"));
            // loaded again, it is gone for good
            Posts.pull(mine);
            // Two requests: the first load of my posts plus the pull.
            assertEquals(2, app.server.requests("/replay/mylist2"));
            assertFalse(AppHarness.shownText(mine).contains("周末去公园"));
        }
    }

    @Test
    public void anOwnCommentIsDeleted() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            PostDetailFragment page = (PostDetailFragment) Posts.shown(detail);
            detail.findViewById(R.id.iv_postdetail_comment).performClick();
            ((EditText) detail.findViewById(R.id.et_chat)).setText("说错了");
            detail.findViewById(R.id.btn_send).performClick();
            // Sending raises the count to 4, so the post had three comments before.
            Posts.await(detail, "4 条回复");
            // only one's own comment offers delete
            View delete = Posts.onScreen(detail, R.id.tv_reply_delete);
            // The delete view's tag is the index of its comment in dataList, so the check ties the
            // control to the signed-in parent's own comment.
            assertEquals("小明妈妈", page.dataList.get((Integer) delete.getTag(R.id.tag_item)).getUser().getNick_name());
            delete.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Posts.await(detail, "3 条回复");
            assertEquals(1, app.server.requests("/replay/deleteFollowup"));
            // The list is back to the three comments it had before.
            assertEquals(3, page.dataList.size());
            assertTrue(page.dataList.stream().noneMatch(c -> "小明妈妈".equals(c.getUser().getNick_name())));
            // loaded again, it is gone for good
            assertTrue(Posts.reload(detail).dataList.stream().noneMatch(c -> "说错了".equals(c.getContent())));
        }
    }

    @Test
    public void anOwnReplyIsDeleted() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity detail = Posts.communityPost(app, "parent");
            // the comment holding the reply is shown twice, among the hot ones and the new ones
            assertEquals(2, shown(detail, "这个办法好，周末试试。"));
            // Tapping one's own reply opens its menu rather than a reply box.
            Posts.await(detail, "这个办法好，周末试试。").performClick();
            // one's own reply: copy or delete
            Posts.pick(1);
            // Polls until the reply text appears once instead of twice.
            Posts.waitFor(() -> shown(detail, "这个办法好，周末试试。") == 1);
            assertEquals(1, app.server.requests("/replay/deleteReplay"));
            // The first comment in dataList is the one that held the reply.
            assertEquals(0, ((PostDetailFragment) Posts.shown(detail)).dataList.get(0).getReplayTopicList().size());
            // loaded again, it is gone for good
            assertEquals(0, Posts.reload(detail).dataList.get(0).getReplayTopicList().size());
        }
    }
}
