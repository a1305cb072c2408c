/*
 * Runs one chat screen whose mode comes from chatType: 1 single chat, 2 group chat, 3 chat room,
 * and 4 a mode that sends each text as a separate single-chat message to every contact in
 * phoneAddrBundle. Setup reads the extras, injects the views and configures the title and contact
 * gallery. It then calls loginChat and setupByChatType, which fetches the group or joins the room,
 * loads the conversation and builds the ChatAdapter. ChatKeyBoardListener is attached to the
 * keyboard bar. onResume registers for message and ack events and onStop unregisters them. Group
 * and room listeners added during setup are removed in onDestroy.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.AddrRecyclerAdapter;
import cn.com.priratra.xionghaizi.adapt.ChatAdapter;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;
import cn.com.priratra.xionghaizi.chatlib.domain.EaseUser;
import cn.com.priratra.xionghaizi.chatlib.listener.GroupEventListener;
import cn.com.priratra.xionghaizi.chatlib.media.ChatEventHandler;
import cn.com.priratra.xionghaizi.entity.BundlePhoneAddr;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.ChatXhsEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsUtils;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseFragmentActivity implements
        EMEventListener {
    /**
     * The cap for one database top-up in loadMessages, which only runs while fewer than this many
     * messages are in memory.
     */
    private final int pageSize = 20;
    public EMGroup group;
    public EMChatRoom chatRoom;
    /**
     * The extra "userId": the peer account id in type 1, the group id in type 2 and the room id in
     * type 3. Outside type 4 it is also the receipt of outgoing messages and the id that incoming
     * talkers are compared with.
     */
    String chatUserId;
    @ViewInject(R.id.kv_bar)
    public ChatXhsEmoticonsKeyBoardBar keyBoardBar;
    @ViewInject(R.id.chat_swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.lv_chat)
    public ListView messageList;
    String titleRemark;
    String title;
    String classId;
    /**
     * Only loadMessages assigns this. In type 4 it stays null, because those messages go to
     * per-contact conversations instead.
     */
    EMConversation conversation;
    ChatAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * the type of chat room
     */
    int chatType;
    /**
     * Type 4 recipients. Each map key becomes the receipt of that contact's message and the id of
     * the local conversation for the first message. Later messages are stored under the
     * PhoneAddr's account id.
     */
    BundlePhoneAddr phoneAddrBundle;
    private Handler handler = new ChatMessageHandler(this);
    @ViewInject(R.id.common_title)
    private TextView titleView;
    @ViewInject(R.id.common_title_remark)
    private TextView titleRemarkView;
    @ViewInject(R.id.common_left)
    private ImageView leftImage;
    @ViewInject(R.id.common_right)
    private ImageView rightImage;
    @ViewInject(R.id.rev_gallery)
    private RecyclerView galleryView;
    @ViewInject(R.id.chat_line)
    private View chatLine;
    @ViewInject(R.id.layout_contain)
    private LinearLayout containLayout;
    private ChatGroupListener groupListener;
    private ChatRoomChangeListener chatRoomListener;
    private boolean cleanNotify;
    private AddrRecyclerAdapter phoneAddrAdapter;
    @ViewInject(R.id.btn_add_contacts)
    private ImageButton addContactsButton;
    boolean isLoadingHistory;
    boolean fromContacts;
    boolean hasMoreHistory = true;
    // 只在第一次发送消息时启动线程
    boolean firstChatMessage = true;
    /**
     * In type 4, the first contact of the next send is only added locally and shown. The flag is
     * set back to true whenever a new contact selection comes back under request 1.
     */
    boolean firstSend = true;

    /**
     * Logs in only when ChatHelper reports no chat session, using the app account id as a string
     * for the chat user name. The result comes back through ChatLoginCallback2, and success
     * reaches onChatLoginSuccess.
     */
    final void loginChat() {
        ChatHelper.getInstance();
        // if the user has logged into the chat system
        if (!ChatHelper.isLoggedIn()) {
            EMChatManager.getInstance().login(
                    "" + MyApplication.getInstance().getAccountId(), "YOUR_CHAT_PASSWORD",
                    new ChatLoginCallback2(this));
        }
    }

    /**
     * Empty text is ignored. Type 4 builds one TXT message per selected contact, with the sender's
     * icon, nickname and id as attributes. The other types build a single message on the current
     * conversation and reload the adapter. In both cases the input box is cleared and RESULT_OK
     * becomes this screen's result.
     */
    static void sendTextMessage(ChatActivity activity, String text) {
        if (text.length() > 0) {
            if (activity.chatType == 4) {
                // With no selected contact, nothing is sent and the text stays in the input box.
                if (activity.phoneAddrBundle != null && activity.phoneAddrBundle.getTreeMap().size() > 0) {
                    for (Map.Entry entry : activity.phoneAddrBundle.getTreeMap().entrySet()) {
                        PhoneAddr addr = (PhoneAddr) entry.getValue();
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                        message.setChatType(EMMessage.ChatType.Chat);
                        message.setAttribute("userIcon", MyApplication.getInstance().getAccount().getAccount_icon());
                        message.setAttribute("nickName", MyApplication.getInstance().getAccount().getNick_name());
                        message.setAttribute("userId", "" + MyApplication.getInstance().getAccountId());
                        message.addBody(new TextMessageBody(text));
                        message.setReceipt("" + entry.getKey());
                        // 首条消息只加入本地会话和列表
                        if (activity.firstSend) {
                            activity.firstSend = false;
                            EMChatManager.getInstance()
                                    .getConversationByType("" + entry.getKey(),
                                            EMConversation.EMConversationType.Chat)
                                    .addMessage(message);
                            // The message is appended to the list and the array copy is rebuilt
                            // from it, keeping both in step before notifyDataSetChanged.
                            ChatAdapter chatAdapter = activity.adapter;
                            if (chatAdapter.messageList == null) {
                                chatAdapter.messageList = new ArrayList<>();
                            }
                            chatAdapter.messageList.add(message);
                            chatAdapter.messages = chatAdapter.messageList
                                    .toArray(new EMMessage[chatAdapter.messageList.size()]);
                            chatAdapter.notifyDataSetChanged();
                            continue;
                        }
                        // new Handler() binds to the calling thread's looper, so each contact's
                        // store and send runs after this method returns, one task per contact.
                        new Handler().post(activity.new SendMessageTask(message, addr));
                    }
                    activity.keyBoardBar.getEt_chat().setText(null);
                    activity.setResult(RESULT_OK);
                }
            } else {
                // Type 1 keeps the chat type createSendMessage gave the message; types 2 and 3
                // switch it to group chat or chat room.
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                if (activity.chatType == 2) {
                    message.setChatType(EMMessage.ChatType.GroupChat);
                } else if (activity.chatType == 3) {
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                }
                message.addBody(new TextMessageBody(text));
                message.setAttribute("userIcon", MyApplication.getInstance().getAccount().getAccount_icon());
                message.setAttribute("nickName", MyApplication.getInstance().getAccount().getNick_name());
                message.setAttribute("userId", "" + MyApplication.getInstance().getAccountId());
                message.setReceipt(activity.chatUserId);
                // The message is stored in the open conversation first, and then the adapter
                // reloads.
                activity.conversation.addMessage(message);
                activity.adapter.requestReload();
                activity.keyBoardBar.getEt_chat().setText(null);
                activity.setResult(RESULT_OK);
                // Only the first message of this screen starts ChatPhoneAddrThread, and never when
                // the screen was opened from contacts; the peer is saved for single chats only
                // (a group or room id is no account id).
                if (activity.firstChatMessage && !activity.fromContacts && activity.chatType == 1) {
                    activity.firstChatMessage = false;
                    new ChatPhoneAddrThread(activity).start();
                }
            }
        }
    }

    /**
     * Type 2 fetches the group and listens for its changes. Type 3 shows a "Joining" dialog and
     * joins the room through ChatRoomJoinCallback, and loadMessages and setupAdapter are not
     * called for it here. Type 1 does neither. Types 1 and 2 load messages and then build the
     * adapter, and type 4 only builds the adapter. Every type ends with the keyboard bar listener,
     * which passes input on.
     */
    final void setupByChatType() {
        if (chatType != 4) {
            if (2 == chatType) {
                group = EMGroupManager.getInstance().getGroup(chatUserId);
                groupListener = new ChatGroupListener();
                EMGroupManager.getInstance()
                        .addGroupChangeListener(groupListener);
            } else {
                if (chatType != 1) {
                    ProgressDialog progressDialog = ProgressDialog.show(this,
                            "", "Joining......");
                    EMChatManager.getInstance().joinChatRoom(chatUserId,
                            new ChatRoomJoinCallback(this, progressDialog));
                }
            }
            if (chatType != 3) {
                loadMessages();
                setupAdapter();
                getIntent().getStringExtra("forward_msg_id");
            }
        } else {
            setupAdapter();
        }
        this.keyBoardBar
                .setOnKeyBoardBarViewListener(new ChatKeyBoardListener(this));
    }

    // 设置消息适配器
    final void setupAdapter() {
        adapter = new ChatAdapter(this, chatUserId, chatType, messageList);
        this.messageList.setAdapter(adapter);

        // The scroll listener ignores all events, and touches go to ChatTouchListener.
        this.messageList.setOnScrollListener(new EmptyScrollListener());
        adapter.requestReload();
        this.messageList.setOnTouchListener(new ChatTouchListener(this));
    }

    /**
     * Chat sign-in done (ChatLoginCallback2, off the UI thread): the list is refreshed on the UI
     * thread.
     */
    final void onChatLoginSuccess() {
        // The adapter is null until setupAdapter has run, for example while a type 3 room is still
        // being joined or when setup was skipped. In that case no refresh is posted.
        if (adapter != null) {
            runOnUiThread(new ChatRefreshRunnable(this));
        }
    }

    /**
     * Clears the flag and always returns false, so a caller can reset it and yield false in one
     * expression.
     */
    static boolean clearHasMoreHistory(ChatActivity activity) {
        activity.hasMoreHistory = false;
        return false;
    }

    /**
     * Clears the flag and always returns false, in the same way as clearHasMoreHistory.
     */
    static boolean clearLoadingHistory(ChatActivity activity) {
        activity.isLoadingHistory = false;
        return false;
    }

    static void buildContactEntries(ChatActivity activity) {
        Map<String, EaseUser> map = new HashMap<>();
        EaseUser newFriends = new EaseUser(activity.chatUserId);
        newFriends.setUsername("item_new_friends");
        newFriends.setNick(activity.getResources().getString(R.string.Application_and_notify));
        map.put("item_new_friends", newFriends);
        EaseUser groups = new EaseUser(activity.chatUserId);
        String groupChatName = activity.getResources().getString(R.string.group_chat);
        groups.setUsername("item_groups");
        groups.setNick(groupChatName);
        map.put("item_groups", groups);
    }

    /**
     * Expects chatType 1, 2 or 3; for any other value, conversation keeps its previous value. It
     * marks the conversation read and tops up memory from the database while fewer than pageSize
     * messages are held and more exist. For example, with 5 of 50 stored messages held, up to 20
     * are loaded. With 25 held, nothing is loaded.
     */
    final protected void loadMessages() {
        if (this.chatType == 1) {// 单聊
            conversation = EMChatManager.getInstance()
                    .getConversationByType(chatUserId,
                            EMConversation.EMConversationType.Chat);
        } else if (this.chatType == 2) {// 群聊
            conversation = EMChatManager.getInstance()
                    .getConversationByType(chatUserId,
                            EMConversation.EMConversationType.GroupChat);
        } else if (this.chatType == 3) {// 聊天室
            conversation = EMChatManager.getInstance()
                    .getConversationByType(chatUserId,
                            EMConversation.EMConversationType.ChatRoom);
        }
        // 设置已读
        conversation.markAllMessagesAsRead();
        // 获取已经有的消息
        List<EMMessage> messages = conversation.getAllMessages();
        int count = messages != null ? messages.size() : 0;
        // 从数据库补充加载最多20条消息
        if ((count < conversation.getAllMsgCount()) && (count < pageSize)) {
            String msgId = null;
            // When messages are held, the id of the first one is the point the database load works
            // from. With none held, msgId stays null.
            if ((messages != null) && (messages.size() > 0)) {
                msgId = ((EMMessage) messages.get(0)).getMsgId();
            }
            if (this.chatType == 1) {
                conversation.loadMoreMsgFromDB(msgId, pageSize);
            } else {
                conversation.loadMoreGroupMsgFromDB(msgId, pageSize);
            }
        }
        // Only the first call registers a chat room listener; it is removed in onDestroy.
        if (chatRoomListener == null) {
            chatRoomListener = new ChatRoomChangeListener(this);
            EMChatManager.getInstance().addChatRoomChangeListener(chatRoomListener);
        }
    }

    /**
     * Only RESULT_OK is handled. Request 1 brings back a contact selection and sets firstSend
     * again. Request 22 brings back a remark: the remark becomes the main title and the original
     * title moves to the remark line, which is made visible if it was hidden.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (RESULT_OK == resultCode) {
            if (requestCode == 1) {// 添加通讯录标志
                firstSend = true;
                // phoneAddrBundle is replaced even when it is null or empty, so after a cleared
                // selection the next type 4 send does nothing.
                phoneAddrBundle = (BundlePhoneAddr) intent
                        .getSerializableExtra("bundlePhoneAddr");
                if (chatType == 4) {
                    if (phoneAddrBundle != null
                            && phoneAddrBundle.getTreeMap() != null
                            && phoneAddrBundle.getTreeMap().size() > 0) {
                        // The gallery adapter is created on the first non-empty selection and only
                        // updated after that.
                        if (phoneAddrAdapter == null) {
                            phoneAddrAdapter = new AddrRecyclerAdapter(this,
                                    phoneAddrBundle.getTreeMap());
                            galleryView.setAdapter(phoneAddrAdapter);
                        } else {
                            phoneAddrAdapter.updateSelected(phoneAddrBundle.getTreeMap());
                        }
                    }
                }
            } else if (requestCode == 22) {
                if (titleRemarkView.getVisibility() == View.VISIBLE) {
                    titleRemark = intent.getStringExtra("remark");
                    titleView.setText(titleRemark);
                } else {
                    titleRemarkView.setVisibility(View.VISIBLE);
                    titleRemarkView.setText(title);
                    titleRemark = intent.getStringExtra("remark");
                    titleView.setText(titleRemark);
                }
            }
        }
    }

    /**
     * Takes this screen out of DensityUtil's activity count. If at most one activity remains,
     * MainActivity is started with transition 1 before finishing; otherwise the screen finishes
     * and transition 3 is applied.
     */
    @Override
    protected void onBack() {
        DensityUtil.removeActivity(this);
        if (DensityUtil.getActivityCount(this) <= 1) {
            Intent backIntent = new Intent(this, MainActivity.class);
            startActivity(backIntent);
            LoginNavigator.overrideTransition(this, 1);
            finish();
        }else{
            finish();
            LoginNavigator.overrideTransition(this, 3);
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Every new or offline message starts ChatMessageAddrThread, whatever conversation it
        // belongs to.
        switch (event.getEvent()) {
            case EventNewMessage:
            case EventOfflineMessage:
                // 接收到消息
                EMMessage message = (EMMessage) event.getData();
                if (message != null) {
                    new ChatMessageAddrThread(this, message).start();
                    // The talker is the target id for group and room messages and the sender
                    // otherwise. For example, a group message to G refreshes this screen only when
                    // chatUserId is G.
                    String talker;
                    if ((message.getChatType() == EMMessage.ChatType.GroupChat)
                            || (message.getChatType() == EMMessage.ChatType.ChatRoom)) {
                        talker = message.getTo();
                    } else {
                        talker = message.getFrom();
                    }
                    if (talker.equals(this.chatUserId)) {
                        if (adapter != null) {
                            // Refreshing goes through runOnUiThread, which works whichever thread
                            // delivered the event.
                            runOnUiThread(new ChatRefreshRunnable(this));
                        }
                    } else if (message.getChatType() != EMMessage.ChatType.Chat) {
                    }
                }
                break;
            case EventDeliveryAck:
            case EventReadAck:
                // Acks are not checked against this conversation; any delivery or read ack
                // refreshes the view while an adapter exists.
                if (adapter != null) {
                    runOnUiThread(new ChatAutoViewRunnable(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads extras chatType (default 1), userId, cleanNotify, isFromContacts, classId, title and
     * title_remark, plus bundlePhoneAddr in type 4.
     */
    @Override
    protected void onGetIntentDataAndSetContentView() {
        chatType = getIntent().getIntExtra("chatType", 1);
        chatUserId = getIntent().getStringExtra("userId");
        cleanNotify = getIntent().getBooleanExtra("cleanNotify", false);
        fromContacts = getIntent().getBooleanExtra("isFromContacts", false);
        classId = getIntent().getStringExtra("classId");
        setContentView(R.layout.chat);
        // Injection must directly follow setContentView; every view used below is looked up
        // through it.
        ViewUtils.inject(this);
        this.keyBoardBar.setBuilder(EmoticonsUtils.getBuilder());
        leftImage.setOnClickListener(new ChatBackClickListener(this));
        title = getIntent().getStringExtra("title");
        titleRemark = getIntent().getStringExtra("title_remark");
        // With no remark, the title takes the main line and the remark line is hidden. With a
        // remark, the remark takes the main line and the title moves to the secondary line.
        if (StringUtils.isEmpty(titleRemark)) {
            titleRemarkView.setVisibility(View.GONE);
            titleView.setText(title);
        } else {
            titleView.setText(titleRemark);
            titleRemarkView.setText(title);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                ChatActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryView.setLayoutManager(layoutManager);
        // Type 4 shows the recipient gallery and the add-contacts button, hides the right icon and
        // disables pull-to-refresh. Its map is read at once, so the bundlePhoneAddr extra must be
        // present.
        if (chatType == 4) {
            rightImage.setVisibility(View.INVISIBLE);
            containLayout.setVisibility(View.VISIBLE);
            chatLine.setVisibility(View.VISIBLE);
            phoneAddrBundle = (BundlePhoneAddr) getIntent().getSerializableExtra(
                    "bundlePhoneAddr");
            phoneAddrAdapter = new AddrRecyclerAdapter(this, phoneAddrBundle.getTreeMap());
            galleryView.setAdapter(phoneAddrAdapter);
            swipeLayout.setEnabled(false);
            addContactsButton.setOnClickListener(new ChatAddrClickListener(this));
        } else {
            // The right icon opens the remark screen only when the chat was opened from contacts;
            // otherwise it is hidden.
            if (fromContacts) {
                rightImage.setOnClickListener(new ChatRemarkClickListener(this));
            } else {
                rightImage.setVisibility(View.INVISIBLE);
            }
            containLayout.setVisibility(View.GONE);
            chatLine.setVisibility(View.GONE);
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(new ChatRefreshListener(this));
        }
        // A group chat with an empty id skips login and setup entirely, so no adapter or keyboard
        // listener is attached.
        if (chatType == 2) {
            if (!StringUtils.isEmpty(chatUserId)) {
                loginChat();
                setupByChatType();
            }
        } else {
            loginChat();
            setupByChatType();
        }
    }

    @Override
    protected void onGetSaveBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each listener is non-null only if setupByChatType or loadMessages registered it.
        if (groupListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        }
        if (chatRoomListener != null) {
            EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomListener);
        }
        super.onDestroy();
    }

    /**
     * Restores what onSaveInstanceState stored, with the fallbacks chatType -1 and classId "-1".
     * The keys ("remark", "isCleanNotify") differ from the intent extras, and chatUserId and
     * phoneAddrBundle are not part of the saved state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        titleRemark = savedInstanceState.getString("remark", "");
        title = savedInstanceState.getString("title", "");
        chatType = savedInstanceState.getInt("chatType", -1);
        classId = savedInstanceState.getString("classId", "-1");
        cleanNotify = savedInstanceState.getBoolean("isCleanNotify", false);
        fromContacts = savedInstanceState.getBoolean("isFromContacts", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before listening again, the shared session's event handler is reset and then cancelled.
        ChatEventHandler eventHandler = ChatSession.getInstance().eventHandler;
        eventHandler.reset();
        eventHandler.cancel();
        // The adapter is refreshed only when setup has built one.
        if (adapter != null) {
            adapter.requestRefresh();
        }
        // register the event listener when enter the foreground
        EMChatManager
                .getInstance()
                .registerEventListener(
                        this,
                        new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                                EMNotifierEvent.Event.EventOfflineMessage,
                                EMNotifierEvent.Event.EventDeliveryAck,
                                EMNotifierEvent.Event.EventReadAck});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("chatType", chatType);
        outState.putString("classId", classId);
        outState.putBoolean("isCleanNotify", cleanNotify);
        outState.putString("title", title);
        outState.putString("remark", titleRemark);
        outState.putBoolean("isFromContacts", fromContacts);
    }

    @Override
    protected void onStop() {
        // Event delivery stops while the screen is not visible, and the screen is removed from
        // ChatSession before the base onStop runs.
        EMChatManager.getInstance().unregisterEventListener(this);
        EMChatManager.getInstance().unregisterEventListener(this);
        ChatSession.getInstance().removeActivity(this);
        super.onStop();
    }

    /**
     * Both callbacks are empty; setupAdapter installs this so the list ignores scroll events.
     */
    private final class EmptyScrollListener implements
            AbsListView.OnScrollListener {
        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                   int totalItemCount) {

        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

    /**
     * Moves group destroy and user-removed callbacks onto the UI thread, handing the group id and
     * this listener to a runnable.
     */
    final class ChatGroupListener extends GroupEventListener {
        final ChatActivity activity = ChatActivity.this;

        @Override
        public final void onGroupDestroy(String groupId, String groupName) {
            ChatActivity.this
                    .runOnUiThread(new ChatGroupRemovedRunnable(this, groupId));
        }

        @Override
        public final void onUserRemoved(String groupId, String groupName) {
            ChatActivity.this
                    .runOnUiThread(new ChatGroupDestroyedRunnable(this, groupId));
        }
    }

    /**
     * Stores one type 4 message in the contact's single-chat conversation, keyed by the contact's
     * account id, and then sends it with no callback.
     */
    final class SendMessageTask implements Runnable {
        EMMessage message;
        private PhoneAddr phoneAddr;

        SendMessageTask(EMMessage message, PhoneAddr addr) {
            this.phoneAddr = addr;
            this.message = message;
        }

        @Override
        public final void run() {
            // The conversation id comes from getAccount_id(), while the receipt set in
            // sendTextMessage is the bundle's map key.
            EMConversation conversation = EMChatManager.getInstance().getConversationByType(
                    this.phoneAddr.getAccount_id() + "",
                    EMConversation.EMConversationType.Chat);
            conversation.addMessage(this.message);
            EMChatManager.getInstance().sendMessage(message, null);
        }
    }
}
