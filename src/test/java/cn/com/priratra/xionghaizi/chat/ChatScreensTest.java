/*
 * Drives the chat features end to end under Robolectric, starting each from the screen the app
 * opens it from: the conversation list, the address book, a post's detail, the vote statistics and
 * the home navigation popup. Each test opens an AppHarness in try-with-resources and signs in a
 * parent or teacher through ChatScreens.start. It then feeds messages in with ChatScreens.receive
 * and taps, types, swipes and pulls through the screens. Results are checked twice, once in what
 * the views show and once in what the EMChatManager conversations, contacts and chat rooms hold.
 * Waits are conditions polled by AppHarness.idleUntil, so asynchronous chat work can finish before
 * each assertion.
 */
package cn.com.priratra.xionghaizi.chat;

import static cn.com.priratra.xionghaizi.chat.ChatScreens.PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.view.materialindicator.FixedIndicatorView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The chat jobs, each from the screen the app opens it from, with the chat replacement and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    @Test
    public void mainScreenSignsInToTheChatWithTheAccountId() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The chat is signed out first so the main screen has to sign it in itself; a session
            // left by an earlier test would otherwise pass the first wait without the app doing
            // anything.
            ChatHelper.getInstance().logout();
            app.signIn("parent");
            app.start();
            // The wait for the current user and the wait for both sync flags are separate, because
            // the group and contact syncs may finish after the sign-in does.
            AppHarness.idleUntil(() -> PARENT.equals(EMChatManager.getInstance().getCurrentUser()));
            AppHarness.idleUntil(() -> ChatHelper.getInstance().groupsSynced && ChatHelper.getInstance().contactsSynced);
            assertTrue(ChatHelper.isLoggedIn());
        }
    }

    @Test
    public void signInOnAnotherPhoneSignsOutAndAsksToSignInAgain() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // The chat must be ready before the disconnect, so the disconnect reaches a signed-in
            // session.
            ChatScreens.chatReady();

            // The tests expect a disconnect with this code to bring up the dialog checked below
            // and to clear the chat's current user.
            EMChatManager.getInstance().disconnect(-1014);

            // Picks the dialog whose context unwraps to this main screen, not just any dialog
            // still open.
            Dialog dialog = conflictDialog(main);
            assertTrue(ChatScreens.texts(dialog.getWindow().getDecorView()).contains("您的账号已在另一台手机登录"));
            assertNull(EMChatManager.getInstance().getCurrentUser());
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // the chat helper opens the main screen again with the conflict; "去登录" opens the sign-in screen
            List<String> started = new ArrayList<>();
            // Each poll takes at most one intent from the shadow's started-activity queue and
            // records its short class name, adding "!" when ACCOUNT_CONFLICT is true. The loop
            // ends once both ".activity.HomeActivity" and ".activity.MainActivity!" have been
            // seen, in either order.
            AppHarness.idleUntil(() -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null) {
                    started.add(next.getComponent().getShortClassName() + (next.getBooleanExtra("ACCOUNT_CONFLICT", false) ? "!" : ""));
                }
                return started.contains(".activity.HomeActivity") && started.contains(".activity.MainActivity!");
            });
            // The old main screen must also be finishing, not merely covered by the new ones.
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void reconnectingKeepsTheChatSignedIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ChatScreens.start(app, "parent");
            ChatScreens.chatReady();

            // the connection comes back: the listeners hear onConnected with groups and contacts synced
            EMChatManager.getInstance().login(PARENT, "", null);
            // The second chatReady confirms that the renewed login reports ready again.
            ChatScreens.chatReady();
            // Waiting for this thread to end means any sign-out it performs is finished before the
            // current user is checked.
            ChatScreens.threadsDone("ChatLogoutThread");

            assertEquals(PARENT, EMChatManager.getInstance().getCurrentUser());
        }
    }

    @Test
    public void theBlackListIsSyncedAndSavedWhenTheAppStartsSignedIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // the chat session of an earlier run is still signed in; meanwhile someone was blocked elsewhere
            ChatHelper.getInstance().logout();
            EMChatManager.getInstance().login(PARENT, "", null);
            ChatScreens.chatReady();
            // The black list sync of that session must end before the block. Otherwise it could
            // fetch "5399" itself, and the test would no longer show that the app start does.
            ChatScreens.threadsDone("BlackListSyncThread");
            EMContactManager.getInstance().blockOnServer("5399");

            app.signIn("parent");
            app.start();

            // Passes only if starting the app while signed in fetches the server's black list into
            // the local one.
            AppHarness.idleUntil(() -> EMContactManager.getInstance().getBlackListUsernames().contains("5399"));
        }
    }

    @Test
    public void aMessageShowsInTheConversationListAndOpensItsChat() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // a peer no other test opens a chat with, so no screen left open elsewhere reads the message first
            ChatScreens.receive("5390", "小红妈妈", "周六一起去公园吗");

            // The unread marker on the main screen is waited for before the list is opened.
            ChatScreens.openMine(main);
            AppHarness.idleUntil(() -> main.findViewById(R.id.iv_red_notify_msg).isShown());
            ListView list = ChatScreens.openConversations(main);
            // ChatScreens.row finds the list row holding this text, so the sender name and the
            // unread marker are checked on the same row.
            View row = ChatScreens.row(list, "周六一起去公园吗");
            assertTrue(ChatScreens.texts(row).contains("小红妈妈"));
            assertTrue(row.findViewById(R.id.iv_red_notify_msg).isShown());

            ChatScreens.tap(list, "周六一起去公园吗");
            Activity chat = app.next(main);
            ChatScreens.shows(chat, "周六一起去公园吗");
            assertEquals("小红妈妈", ((android.widget.TextView) chat.findViewById(R.id.common_title)).getText().toString());
            // Opening the chat from the list marks the conversation read.
            assertEquals(0, EMChatManager.getInstance().getConversation("5390").getUnreadMsgCount());
        }
    }

    @Test
    public void chatFromTheAddressBookSendsTextAndEmoticons() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            Activity book = ChatScreens.openAddressBook(app, main);
            // Expands the group at position 2 so its contact rows can be tapped by name.
            ChatScreens.tapGroup(ChatScreens.groups(book), 2);
            ChatScreens.tap(ChatScreens.groups(book), "王老师");
            Activity chat = app.next(book);

            ((android.widget.TextView) chat.findViewById(R.id.et_chat)).setText("老师您好");
            chat.findViewById(R.id.btn_face).performClick();
            // The emoticon panel fills its grid after the tap, so the wait covers both the grid
            // existing and its first cell existing. Without it, getChildAt(0) would return null.
            AppHarness.idleUntil(() -> firstGrid(chat.findViewById(R.id.view_epv)) != null
                    && firstGrid(chat.findViewById(R.id.view_epv)).getChildCount() > 0);
            firstGrid(chat.findViewById(R.id.view_epv)).getChildAt(0).performClick();
            String typed = ((android.widget.TextView) chat.findViewById(R.id.et_chat)).getText().toString();
            // An emoticon is appended to the typed text, so the input must now be longer than the
            // text set before.
            assertTrue(typed.length() > "老师您好".length());
            chat.findViewById(R.id.btn_send).performClick();

            ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
            View sent = ChatScreens.row(messages, typed);
            // The peer's conversation is fetched by id, and its last message must carry exactly
            // the text with the emoticon in it.
            EMMessage message = EMChatManager.getInstance().getConversation("5302").getLastMessage();
            assertEquals(typed, ((TextMessageBody) message.getBody()).getMessage());
            // The row's sending spinner has to disappear once the message reaches SUCCESS. The
            // msg_status view is then expected to be hidden as well.
            AppHarness.idleUntil(() -> message.status == EMMessage.Status.SUCCESS && !sent.findViewById(R.id.pb_sending).isShown());
            assertFalse(sent.findViewById(R.id.msg_status).isShown());
        }
    }

    @Test
    public void chatWithAPostAuthorSavesThePeerToTheAddressBook() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // the address book may hold everyone of the school: the author is not in it
            DbManager.getDbUtils().delete(PhoneAddr.class, WhereBuilder.b("account_id", "=", 5302L));
            try {
                ChatScreens.item(main, "家长会通知").performClick();
                Activity detail = app.next(main);
                ChatScreens.shows(detail, "王老师");
                detail.findViewById(R.id.iv_userimg).performClick();
                // Tapping the author's picture opens a dialog, and its write-message button starts
                // the chat.
                AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_write_msg).performClick();
                Activity chat = app.next(detail);
                ChatScreens.send(chat, "收到通知了");

                ChatScreens.shows(chat, "收到通知了");
                // The peer is saved in the background, so the lookup is polled until it is no
                // longer null before the nick name is compared.
                AppHarness.idleUntil(() -> DbManager.findPhoneAddr("5302") != null);
                assertEquals("王老师", DbManager.findPhoneAddr("5302").getNick_name());
            } finally {
                // the next address book fetches the school's contacts again
                DbManager.getDbUtils().delete(ContactType.class, null);
            }
        }
    }

    @Test
    public void chatWithAVoterFromTheVoteStatistics() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "teacher");
            ChatScreens.item(main, "春游去哪里").performClick();
            Activity detail = app.next(main);
            ChatScreens.shows(detail, "植物园");
            // The vote bar opens the statistics screen with voters grouped by class.
            detail.findViewById(R.id.pb_vote).performClick();
            Activity statistics = app.next(detail);
            ListView voters = (ListView) statistics.findViewById(R.id.vote_expandableListView);
            // The class group has to be expanded before the voter's row exists to be tapped.
            ChatScreens.tap(voters, "小一班");

            ChatScreens.tap(voters, "小明爸爸");

            Activity chat = app.next(statistics);
            // Checks that the voter row opens the chat screen and not some other screen.
            assertTrue(chat instanceof ChatActivity);
            ChatScreens.shows(chat, "小明爸爸");
            ChatScreens.send(chat, "谢谢投票");
            ChatScreens.shows(chat, "谢谢投票");
        }
    }

    @Test
    public void pullingDownLoadsEarlierMessages() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // The conversation is deleted first so it holds exactly the 30 messages received
            // below.
            EMChatManager.getInstance().deleteConversation("5304", false, true);
            for (int i = 1; i <= 30; i++) {
                ChatScreens.receive("5304", "小明爸爸", "第" + i + "条");
            }
            // the conversation leaves the list with its messages kept
            ListView list = ChatScreens.openConversations(main);
            ChatScreens.swipeLeft(list, ChatScreens.row(list, "第30条"));
            ((ViewGroup) ((ViewGroup) ChatScreens.row(list, "第30条")).getChildAt(1)).getChildAt(0).performClick();
            main.onBackPressed();
            Activity book = ChatScreens.openAddressBook(app, main);
            // The chat is reopened from the address book, because the conversation no longer has a
            // row in the list.
            Activity chat = ChatScreens.chatWith(app, book, "小一班", "小明爸爸");
            ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
            // The chat first shows 21 rows; the pull has to load the other 9 so that all 30
            // appear.
            AppHarness.idleUntil(() -> messages.getAdapter().getCount() == 21);

            ChatScreens.pull(chat);

            AppHarness.idleUntil(() -> messages.getAdapter().getCount() == 30);
            // Row 0 has to be the oldest message, so the earlier messages are inserted above the
            // ones already shown.
            assertEquals("第1条", ((TextMessageBody) ((EMMessage) messages.getAdapter().getItem(0)).getBody()).getMessage());
        }
    }

    @Test
    public void pullingDownWithNoEarlierMessagesSaysSo() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // Only one message is left in the conversation, so there are no earlier ones for a
            // pull to load.
            EMChatManager.getInstance().deleteConversation("5302", false, true);
            ChatScreens.receive("5302", "王老师", "明天记得带水壶");
            ListView list = ChatScreens.openConversations(main);
            ChatScreens.tap(list, "明天记得带水壶");
            Activity chat = app.next(main);
            ChatScreens.shows(chat, "明天记得带水壶");

            ChatScreens.pull(chat);
            // The no-more-messages toast is expected after the second pull, and the list still
            // holds its single row.
            ChatScreens.pull(chat);

            ChatScreens.toast(chat.getString(R.string.no_more_messages));
            assertEquals(1, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
        }
    }

    @Test
    public void classChatFromTheHomeNavigation() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            Activity chat = classChat(app, main);
            assertEquals("小一班", ((android.widget.TextView) chat.findViewById(R.id.common_title)).getText().toString());
            // an exception on any of the app's threads would end the app
            List<Throwable> crashes = new ArrayList<>();
            // The default handler is swapped for one that collects errors, so an exception on any
            // background thread is recorded instead of ending the run. The finally block puts the
            // previous handler back for later tests.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
            try {
                ChatScreens.send(chat, "各位家长好");

                ChatScreens.shows(chat, "各位家长好");
                // Waiting for this thread to end ensures that any exception it throws is collected
                // before the check.
                ChatScreens.threadsDone("ChatPhoneAddrThread");
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
            // Comparing against "[]" means a failure message prints the collected exceptions.
            assertEquals("[]", crashes.toString());
            // The class chat is the group conversation "g5201", and the message sent from it must
            // be of the GroupChat type.
            EMConversation group = EMChatManager.getInstance().getConversation("g5201");
            assertEquals(EMMessage.ChatType.GroupChat, group.getLastMessage().getChatType());
            assertEquals("各位家长好", ((TextMessageBody) group.getLastMessage().getBody()).getMessage());
        }
    }

    @Test
    public void aParentLookingAtAnotherClassCannotWriteInItsChat() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            ChatScreens.shows(main, "家长会通知");
            // the class tab, tapped again, lists the school's classes
            View classTab = ((ViewGroup) firstOf(main.getWindow().getDecorView(), FixedIndicatorView.class)).getChildAt(1);
            classTab.performClick();
            int[] ticks = {0};
            // The counter makes idleUntil poll more than 20 times before returning, giving the
            // first tap's work time to run before the second tap.
            AppHarness.idleUntil(() -> ++ticks[0] > 20);
            classTab.performClick();
            AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // The class list is shown in the dialog that opens after the second tap.
            ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pulllistview);
            ChatScreens.tap(classes, "中二班");
            Activity chat = classChat(app, main);
            // The message count is taken before sending, so the check below proves the refused
            // message was never added.
            int before = EMChatManager.getInstance().getConversation("g5201").getAllMsgCount();

            ChatScreens.send(chat, "我也想说");

            ChatScreens.toast("暂无权限");
            assertEquals(before, EMChatManager.getInstance().getConversation("g5201").getAllMsgCount());
        }
    }

    @Test
    public void chatRoomIsJoinedNamedInTheTitleAndLeftWhenKicked() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ChatScreens.start(app, "parent");
            // what a chat-room message's notification opens (NotificationBuilder.buildIntent)
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("chatType", 3).putExtra("userId", "room-5201");
            // The activity is built directly from the intent a notification would carry, with
            // chatType 3 and the room's id.
            Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

            // The title is polled until it shows the room id, and the chat manager must then know
            // the room, which means it was joined.
            AppHarness.idleUntil(() -> "room-5201".equals(((android.widget.TextView) chat.findViewById(R.id.common_title)).getText().toString()));
            assertTrue(EMChatManager.getInstance().getChatRoom("room-5201") != null);
            ChatScreens.send(chat, "聊天室你好");
            ChatScreens.shows(chat, "聊天室你好");
            assertEquals(EMMessage.ChatType.ChatRoom,
                    EMChatManager.getInstance().getConversation("room-5201").getLastMessage().getChatType());

            // another member's kick is ignored; the user's own kick leaves the room and closes the chat
            EMChatManager.getInstance().kickFromChatRoom("room-5201", "someone-else");
            // A condition that is already true idles the loop once, letting the kick of the other
            // member be handled before the check.
            AppHarness.idleUntil(() -> true);
            assertFalse(chat.isFinishing());
            EMChatManager.getInstance().kickFromChatRoom("room-5201", PARENT);
            AppHarness.idleUntil(chat::isFinishing);
            // After the user's own kick the chat closes and the room is no longer known to the
            // chat manager.
            assertNull(EMChatManager.getInstance().getChatRoom("room-5201"));
        }
    }

    @Test
    public void oneMessageGoesToEveryChosenContact() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            ChatScreens.openConversations(main);
            ChatScreens.shown(main, R.id.common_right, "写私信").performClick();
            Activity book = app.next(main);
            ListView groups = ChatScreens.groups(book);
            ChatScreens.tap(groups, "小一班");
            Activity choose = app.next(book);
            ChatScreens.tap((ListView) choose.findViewById(R.id.listview), "小明爸爸");
            choose.findViewById(R.id.btn_next).performClick();
            // Hands the chooser's result back to the address book, the same path onActivityResult
            // would take.
            ChatScreens.returnResult(book, choose);
            ChatScreens.tapGroup(ChatScreens.groups(book), 2); // the teachers
            choose = app.next(book);
            ChatScreens.tap((ListView) choose.findViewById(R.id.listview), "王老师");
            choose.findViewById(R.id.btn_next).performClick();
            ChatScreens.returnResult(book, choose);
            book.findViewById(R.id.btn_next).performClick();
            Activity chat = app.next(book);
            assertEquals("写私信", ((android.widget.TextView) chat.findViewById(R.id.common_title)).getText().toString());

            ChatScreens.send(chat, "周五开放日");

            ChatScreens.shows(chat, "周五开放日");
            // The one message must be the last message of both chosen conversations, and each has
            // to reach SUCCESS.
            for (String contact : new String[]{"5304", "5302"}) {
                EMMessage last = EMChatManager.getInstance().getConversation(contact).getLastMessage();
                assertEquals("周五开放日", ((TextMessageBody) last.getBody()).getMessage());
                AppHarness.idleUntil(() -> last.status == EMMessage.Status.SUCCESS);
            }
        }
    }

    @Test
    public void swipingAConversationDeletesIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            ChatScreens.receive("5301", "李园长", "下周体检");
            ListView list = ChatScreens.openConversations(main);
            View row = ChatScreens.row(list, "下周体检");

            ChatScreens.swipeLeft(list, row);
            // The delete button is child 0 of the row's second child and is shown only after the
            // swipe.
            View delete = ((ViewGroup) ((ViewGroup) ChatScreens.row(list, "下周体检")).getChildAt(1)).getChildAt(0);
            assertTrue(delete.isShown());
            delete.performClick();

            AppHarness.idleUntil(() -> !ChatScreens.texts(list).contains("下周体检"));
            // The delete removes the conversation from the chat manager too, not only from the
            // list.
            assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("5301"));
        }
    }

    @Test
    public void anEmptyConversationListSaysThereAreNoMessages() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // The conversations are copied to an array first so the map is not changed while it is
            // being iterated.
            for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values().toArray(new EMConversation[0])) {
                EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), true);
            }

            ListView list = ChatScreens.openConversations(main);

            ChatScreens.row(list, "暂无私信");
            // The tip is the list's only row.
            assertEquals(1, list.getCount());
        }
    }

    /** A tap on the empty list's 暂无私信 tip row opens no chat and leaves the list shown. */
    @Test
    public void tappingTheNoMessagesTipOpensNoChat() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            // Same clearing as in the empty-list test, so the list shows only the tip row.
            for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values().toArray(new EMConversation[0])) {
                EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), true);
            }
            ListView list = ChatScreens.openConversations(main);

            ChatScreens.tap(list, "暂无私信");

            // A tap on the tip row must not queue any activity start.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(list.isShown());
            ChatScreens.row(list, "暂无私信");
        }
    }

    @Test
    public void aContactCannotWriteToThemself() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Activity main = ChatScreens.start(app, "parent");
            Activity book = ChatScreens.openAddressBook(app, main);
            ListView groups = ChatScreens.groups(book);
            ChatScreens.tap(groups, "小一班");

            // The signed-in parent's own entry in the class list carries this name.
            ChatScreens.tap(groups, "小明妈妈");

            ChatScreens.toast("不能给自己发私信");
            // The refusal toast appears, and no chat is started.
            assertNull(shadowOf(book).getNextStartedActivity());
        }
    }

    /** The home navigation popup's class chat. */
    private static Activity classChat(AppHarness app, Activity main) {
        // The school name in the title shows that the home screen is ready before its title button
        // is tapped.
        ChatScreens.shows(main, "阳光幼儿园");
        ChatScreens.shown(main, R.id.common_right, "").performClick();
        // The navigation popup opens after the tap, so it is polled for before its chat entry is
        // clicked.
        AppHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow navigation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        navigation.getContentView().findViewById(R.id.tv_home_navigation_chatroom).performClick();
        return app.next(main);
    }

    /** The shown dialog of that screen, once there is one. */
    private static Dialog conflictDialog(Activity main) {
        // A one-element array lets the lambda pass the found dialog back out.
        Dialog[] found = new Dialog[1];
        AppHarness.idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                android.content.Context context = dialog.getContext();
                // Each dialog's context is unwrapped through its ContextWrapper chain until it is
                // the main screen or is no longer a wrapper, so a themed wrapper around the
                // activity still matches.
                while (context instanceof ContextWrapper && context != main) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Every matching dialog that is showing overwrites the previous one, so the last
                // such dialog in the shown list is returned.
                if (dialog.isShowing() && context == main) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static GridView firstGrid(View view) {
        return (GridView) firstOf(view, GridView.class);
    }

    /**
     * Searches the tree depth-first, checking each parent before its children. It returns the
     * first match, or null if the tree has none.
     */
    private static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
