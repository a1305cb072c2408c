/*
 * Tests ChatHelper as the app drives it: the main screen signs the chat in with the account id,
 * then groups, contacts and the black list are synced. It also covers incoming messages,
 * notifications while the app is in the background, and the sign-out when the account is in
 * conflict. startSignedOut logs the shared helper out, signs the parent in and starts the main
 * screen, then waits until the chat's current user is the account id. openChat builds a
 * single-chat ChatActivity the way the conversation list does and keeps its controller, so the
 * @After method can tear the screen down. Sends go through type, and incoming messages are built
 * by receive and handed to EMChatManager.deliverMessage.
 */
package cn.com.priratra.xionghaizi.chatlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The chat engine as the app drives it: MyApplication set up ChatHelper; MainActivity signs in to
 * the chat with the account id; ChatActivity shows and sends messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {
    /**
     * This is the process-wide singleton, so its sign-in and sync state carries over from one test
     * to the next. That is why the tests log out before starting.
     */
    private final ChatHelper helper = ChatHelper.getInstance();
    /**
     * Holds only the chat screen opened last and stays null in tests that open none.
     */
    private ActivityController<ChatActivity> chatScreen;

    /** Signs in as the parent with the chat signed out (as after a restart) and opens the main screen. */
    private Activity startSignedOut(AppHarness app) {
        helper.logout();
        app.signIn("parent");
        Activity main = app.start();
        // Returns only after the chat's current user equals the account id, so callers start from
        // a chat that is signed in.
        AppHarness.idleUntil(() -> me().equals(EMChatManager.getInstance().getCurrentUser()));
        return main;
    }

    private static String me() {
        // Concatenating with "" turns the numeric account id into the chat's user name string.
        return "" + MyApplication.getInstance().getAccountId();
    }

    /** Opens the single chat with that user as the conversation list does. */
    private ChatActivity openChat(String peer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", peer).putExtra("title", peer).putExtra("userIcon", "");
        chatScreen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return chatScreen.get();
    }

    /** The chat screen leaves, so it stops taking chat events meant for later tests. */
    @After
    public void closeChat() {
        if (chatScreen != null) {
            // The screen is taken through pause, stop and destroy in lifecycle order.
            chatScreen.pause().stop().destroy();
        }
    }

    private static void type(ChatActivity chat, String text) {
        // The text is set on the keyboard bar's input, then the send button is clicked, the same
        // path a user takes.
        chat.keyBoardBar.getEt_chat().setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static EMMessage receive(String from, String text) {
        // Builds a message marked as received from the given sender, carrying one text body, and
        // delivers nothing itself.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new TextMessageBody(text));
        return message;
    }

    @Test
    public void mainScreenSignsInToChatWithAccountIdAndSyncs() throws Exception {
        try (AppHarness app = new AppHarness()) {
            startSignedOut(app);
            // Waits for all three sync flags before checking that the sign-in and the contact sync
            // are recorded.
            AppHarness.idleUntil(() -> helper.groupsSynced && helper.contactsSynced && helper.blackListSynced);
            assertTrue(ChatHelper.isLoggedIn());
            assertTrue(SyncStatus.isContactsSynced());
            assertEquals(me(), helper.getUserInfo(me()).getUsername());
        }
    }

    @Test
    public void sentMessageIsInConversationAndOpeningItClearsUnread() throws Exception {
        try (AppHarness app = new AppHarness()) {
            startSignedOut(app);
            EMChatManager.getInstance().deliverMessage(receive("5302", "明天春游"));
            EMConversation conversation = EMChatManager.getInstance().getConversation("5302");
            // The unread count must be above zero before the chat opens, so the zero checked later
            // comes from opening it.
            assertTrue(conversation.getUnreadMsgCount() > 0);

            ChatActivity chat = openChat("5302");
            type(chat, "收到，谢谢老师");
            // The last message is polled until the send reaches SUCCESS, and only then is it read
            // as the sent one.
            AppHarness.idleUntil(() -> conversation.getLastMessage().status == EMMessage.Status.SUCCESS);

            EMMessage sent = conversation.getLastMessage();
            assertEquals("收到，谢谢老师", ((TextMessageBody) sent.getBody()).getMessage());
            assertEquals("5302", sent.getTo());
            assertEquals(0, conversation.getUnreadMsgCount());
            assertTrue(AppHarness.screenText(chat).contains("收到，谢谢老师"));
        }
    }

    @Test
    public void newMessageInBackgroundIsNotifiedAndOpensItsChat() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startSignedOut(app);
            // Waits until the main screen is in the chat session's activity list and contacts are
            // synced before the message arrives.
            AppHarness.idleUntil(() -> helper.contactsSynced && helper.chatSession.activityList.contains(main));
            Context context = RuntimeEnvironment.getApplication();
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    context.getPackageName(), Process.myPid(), new String[]{context.getPackageName()});
            // Marking the app's only process as cached makes the app count as running in the
            // background, so a new message is notified.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(process));

            // a chat with 小明爸爸 makes him a contact of the next contact sync
            EMChatManager.getInstance().deliverMessage(receive("5304", "你好"));
            // Runs the contact sync on the test thread, so it has finished before the second
            // message is delivered.
            new ContactSyncThread(helper).run();
            EMChatManager.getInstance().deliverMessage(receive("5304", "家长会改到周五"));

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Exactly one notification is expected after both messages.
            assertEquals(1, shadowOf(manager).size());
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            // The notification text is the sender id, a colon and the text, for example "5304:
            // 家长会改到周五". Tapping it must open ChatActivity for that sender.
            assertEquals("5304: 家长会改到周五", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("5304", tap.getStringExtra("userId"));
        }
    }

    @Test
    public void blackListFromServerIsSavedWhenMainScreenOpensSignedIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            startSignedOut(app);
            AppHarness.idleUntil(() -> helper.blackListSynced);
            // The block is placed only after the first black list sync, so only a later sync can
            // bring it into the local list.
            EMContactManager.getInstance().blockOnServer("5398");

            // Starting the main screen again while the chat is still signed in must fetch and save
            // the black list.
            app.start();
            AppHarness.idleUntil(() -> EMContactManager.getInstance().getBlackListUsernames().contains("5398"));
            assertTrue(helper.blackListSynced);
            assertTrue(SyncStatus.isBlackListSynced());
        }
    }

    @Test
    public void conflictSignsOutDropsAccountAndMainScreenShowsConflict() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = startSignedOut(app);
            EMChatManager.getInstance().disconnect(-1014);

            // The next started activity must be a MainActivity with ACCOUNT_CONFLICT set to true.
            Activity conflict = app.next(main);
            assertTrue(conflict instanceof MainActivity);
            assertTrue(conflict.getIntent().getBooleanExtra("ACCOUNT_CONFLICT", false));
            AppHarness.idleUntil(() -> {
                try {
                    // The saved account is polled until it is gone. findFirst throws a checked
                    // exception, which the lambda rethrows as an AssertionError.
                    return DbManager.getDbUtils().findFirst(Account.class) == null;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            assertFalse(ChatHelper.isLoggedIn());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您的账号已在另一台手机登录",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void refusedSignInIsReportedByChatScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("parent");
            // The chat is logged out after the app sign-in, so opening the chat screen makes it
            // try to sign in itself, and that attempt is set up to fail.
            helper.logout();
            EMChatManager.getInstance().failNextLogin(-1005, "invalid password");

            ChatActivity chat = openChat("5304");
            AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast joins the Login_failed string with the error text the failed login
            // returned.
            assertEquals(chat.getString(R.string.Login_failed) + "invalid password", ShadowToast.getTextOfLatestToast());
            assertFalse(ChatHelper.isLoggedIn());
        }
    }

    @Test
    public void sendWhileChatSignedOutFailsWithToast() throws Exception {
        try (AppHarness app = new AppHarness()) {
            startSignedOut(app);
            ChatActivity chat = openChat("5304");
            EMConversation conversation = EMChatManager.getInstance().getConversation("5304");
            // Logs out after the chat screen is open, so the send below is attempted while the
            // chat is signed out.
            helper.logout();

            type(chat, "在吗");
            AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast joins the send_fail and connect_failuer_toast strings, and the message is
            // left in FAIL status.
            assertEquals(chat.getString(R.string.send_fail) + chat.getString(R.string.connect_failuer_toast),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(EMMessage.Status.FAIL, conversation.getLastMessage().status);
        }
    }
}
