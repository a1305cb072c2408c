/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The chat service, in process. Sign-in accepts any non-empty user name (the password is not
 * checked) and keeps each user's conversations, groups, chat rooms and black list in memory for
 * the life of the process. Sent messages go into their conversation and succeed; nothing arrives
 * from other users unless deliverMessage is called, and rooms change only by kickFromChatRoom.
 * Callbacks run on one worker thread of the stand-in; events are dispatched on the thread that
 * causes them.
 */
public class EMChatManager {
    static final int ERROR_GENERAL = -1;
    static final int ERROR_NOT_SIGNED_IN = -1001;
    static final int ERROR_INVALID_USER = -1005;

    private static final String TAG = "EMChatManager";
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "chat-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<String, UserStore> stores = new HashMap<String, UserStore>();
    /** The signed-in user's store; a throw-away one while nobody is signed in. */
    private UserStore store = new UserStore();
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMChatRoomChangeListener> chatRoomListeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();
    private final Map<EMEventListener, EnumSet<EMNotifierEvent.Event>> eventListeners =
            new LinkedHashMap<EMEventListener, EnumSet<EMNotifierEvent.Event>>();
    /** Messages that arrived while no listener took new messages; handed out on activityResumed. */
    private final List<EMMessage> offlineMessages = new ArrayList<EMMessage>();
    /** Error code and text the next sign-in fails with (failNextLogin); 0 when it succeeds. */
    private int nextLoginError;
    private String nextLoginErrorText;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    synchronized UserStore currentStore() {
        return store;
    }

    boolean isLoggedIn() {
        return currentUser != null;
    }

    /** The signed-in user's name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in at once (any non-empty user name); then, on the worker, tells the connection
     * listeners onConnected and the callback onSuccess. An empty name, or a sign-in refused by
     * failNextLogin, fails through onError.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        final int error;
        final String errorText;
        synchronized (this) {
            error = nextLoginError;
            errorText = nextLoginErrorText;
            nextLoginError = 0;
            nextLoginErrorText = null;
        }
        if (username == null || username.trim().length() == 0 || error != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (error != 0) {
                            callback.onError(error, errorText);
                        } else {
                            callback.onError(ERROR_INVALID_USER, "invalid user name");
                        }
                    }
                }
            });
            return;
        }
        synchronized (this) {
            UserStore userStore = stores.get(username);
            if (userStore == null) {
                userStore = new UserStore();
                stores.put(username, userStore);
            }
            store = userStore;
            currentUser = username;
        }
        EMLog.d(TAG, "signed in as " + username);
        post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Signs out at once; the user's data stays for a later sign-in. The callback hears onSuccess
     * on the worker.
     */
    public void logout(final EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            store = new UserStore();
        }
        synchronized (offlineMessages) {
            offlineMessages.clear();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Keeps the nick of the signed-in user; false when nobody is signed in. */
    public boolean updateCurrentUserNick(String nick) {
        if (!isLoggedIn()) {
            return false;
        }
        currentStore().nick = nick;
        return true;
    }

    /**
     * Nothing to load: the signed-in user's conversations are kept in memory.
     */
    public void loadAllConversations() {
    }

    /**
     * The signed-in user's conversations by id; the table itself, to be read while holding its
     * lock.
     */
    public Hashtable<String, EMConversation> getAllConversations() {
        return currentStore().conversations;
    }

    /**
     * The conversation with that id, created when absent: as a group chat or chat room when a
     * group or joined room has that id, else as a single chat.
     */
    public EMConversation getConversation(String username) {
        UserStore userStore = currentStore();
        EMConversation.EMConversationType type = EMConversation.EMConversationType.Chat;
        if (userStore.groups.containsKey(username)) {
            type = EMConversation.EMConversationType.GroupChat;
        } else if (userStore.chatRooms.containsKey(username)) {
            type = EMConversation.EMConversationType.ChatRoom;
        }
        return getConversationByType(username, type);
    }

    /**
     * The conversation with that id, created with that type when absent (the same instance each
     * time). A new group conversation makes its group known.
     */
    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        UserStore userStore = currentStore();
        synchronized (userStore.conversations) {
            EMConversation conversation = userStore.conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username, type, userStore.kept.remove(username));
                userStore.conversations.put(username, conversation);
                if (type == EMConversation.EMConversationType.GroupChat
                        && !userStore.groups.containsKey(username)) {
                    userStore.groups.put(username, new EMGroup(username));
                }
            }
            return conversation;
        }
    }

    /**
     * Removes the conversation. Its messages are dropped, or kept so that the conversation, when
     * opened again, can load them back. Tells EventConversationListChanged listeners.
     */
    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        UserStore userStore = currentStore();
        EMConversation conversation;
        synchronized (userStore.conversations) {
            conversation = userStore.conversations.remove(username);
            if (conversation == null) {
                return false;
            }
            if (deleteMessages) {
                userStore.kept.remove(username);
            } else {
                userStore.kept.put(username, conversation.storedMessages());
            }
        }
        dispatch(EMNotifierEvent.Event.EventConversationListChanged, null);
        return true;
    }

    /**
     * Sets the status INPROGRESS at once and stores the message in its receiver's conversation;
     * then, on the worker, sets SUCCESS and calls onSuccess, or sets FAIL with an error code and
     * calls onError when the message has no receiver or nobody is signed in.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        final String to = message.getTo();
        final boolean signedIn = isLoggedIn();
        final boolean hasReceiver = to != null && to.length() > 0;
        if (signedIn && hasReceiver) {
            if (message.getFrom() == null) {
                message.setFrom(currentUser);
            }
            getConversationByType(to, conversationType(message.getChatType())).addMessage(message);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!hasReceiver) {
                    fail(message, callback, ERROR_GENERAL, "message has no receiver");
                } else if (!signedIn) {
                    fail(message, callback, ERROR_NOT_SIGNED_IN, "not signed in");
                } else {
                    message.status = EMMessage.Status.SUCCESS;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
    }

    private static void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.setError(code);
        message.status = EMMessage.Status.FAIL;
        EMLog.e(TAG, "send failed: " + error + " " + message);
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /**
     * Marks the read receipt of a received message as sent; fails when nobody is signed in.
     */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        if (!isLoggedIn()) {
            throw new EaseMobException(ERROR_NOT_SIGNED_IN, "not signed in");
        }
        EMConversation conversation = currentStore().conversations.get(from);
        EMMessage message = conversation == null ? null : conversation.findMessage(msgId);
        if (message != null) {
            message.isAcked = true;
        }
    }

    /**
     * Joins the room on the worker (any non-empty id while signed in) and hands it to onSuccess.
     */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isLoggedIn()) {
                    if (callback != null) {
                        callback.onError(ERROR_NOT_SIGNED_IN, "not signed in");
                    }
                    return;
                }
                if (roomId == null || roomId.length() == 0) {
                    if (callback != null) {
                        callback.onError(ERROR_GENERAL, "no chat room id");
                    }
                    return;
                }
                UserStore userStore = currentStore();
                EMChatRoom room;
                synchronized (userStore.chatRooms) {
                    room = userStore.chatRooms.get(roomId);
                    if (room == null) {
                        room = new EMChatRoom(roomId);
                        userStore.chatRooms.put(roomId, room);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(room);
                }
            }
        });
    }

    /** The joined room with that id, or null. */
    public EMChatRoom getChatRoom(String roomId) {
        return roomId == null ? null : currentStore().chatRooms.get(roomId);
    }

    public void leaveChatRoom(String roomId) {
        if (roomId != null) {
            currentStore().chatRooms.remove(roomId);
        }
    }

    /** Told when a member is kicked from a room (kickFromChatRoom). */
    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !chatRoomListeners.contains(listener)) {
            chatRoomListeners.add(listener);
        }
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        chatRoomListeners.remove(listener);
    }

    /** Told onConnected after each successful sign-in. */
    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Registers the listener for these events, replacing the events it had. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        EnumSet<EMNotifierEvent.Event> set = EnumSet.noneOf(EMNotifierEvent.Event.class);
        if (events != null) {
            set.addAll(Arrays.asList(events));
        }
        synchronized (eventListeners) {
            eventListeners.put(listener, set);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    /**
     * An app screen came to the front: messages that arrived while no listener took new messages
     * are handed out now, one EventOfflineMessage each.
     */
    public void activityResumed() {
        List<EMMessage> pending;
        synchronized (offlineMessages) {
            if (offlineMessages.isEmpty() || !hasListenerFor(EMNotifierEvent.Event.EventOfflineMessage)) {
                return;
            }
            pending = new ArrayList<EMMessage>(offlineMessages);
            offlineMessages.clear();
        }
        for (EMMessage message : pending) {
            dispatch(EMNotifierEvent.Event.EventOfflineMessage, message);
        }
    }

    /**
     * The stand-in's way in for a message from another user (made with createReceiveMessage and
     * setFrom): stored in its conversation (the sender's, or the group's or room's for other chat
     * types), then dispatched as EventNewMessage, or kept for activityResumed when no listener
     * takes new messages.
     */
    public void deliverMessage(EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        getConversationByType(id, conversationType(message.getChatType())).addMessage(message);
        if (hasListenerFor(EMNotifierEvent.Event.EventNewMessage)) {
            dispatch(EMNotifierEvent.Event.EventNewMessage, message);
        } else {
            synchronized (offlineMessages) {
                offlineMessages.add(message);
            }
        }
    }

    /**
     * The stand-in's way to refuse the next sign-in as the chat server would (for tests): it
     * fails with this error code and text through the callback's onError, and nobody is signed in.
     */
    public synchronized void failNextLogin(int error, String errorText) {
        nextLoginError = error;
        nextLoginErrorText = errorText;
    }

    /**
     * The stand-in's way for the server to end the connection (for tests), e.g. -1014 when the
     * user signed in on another device or -1023 when the user was removed: the connection
     * listeners hear onDisconnected(error) on the worker. The sign-in state stays until the app
     * signs out.
     */
    public void disconnect(final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    /**
     * The stand-in's way for a room's owner to remove a member (for tests): the chat room
     * listeners hear onMemberKicked(room id, room name, user) on the worker.
     */
    public void kickFromChatRoom(final String roomId, final String user) {
        post(new Runnable() {
            @Override
            public void run() {
                EMChatRoom room = getChatRoom(roomId);
                for (EMChatRoomChangeListener listener : chatRoomListeners) {
                    listener.onMemberKicked(roomId, room == null ? roomId : room.getName(), user);
                }
            }
        });
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private boolean hasListenerFor(EMNotifierEvent.Event event) {
        synchronized (eventListeners) {
            for (EnumSet<EMNotifierEvent.Event> events : eventListeners.values()) {
                if (events.contains(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    private void dispatch(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (eventListeners) {
            for (Map.Entry<EMEventListener, EnumSet<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (EMEventListener listener : targets) {
            listener.onEvent(notifierEvent);
        }
    }

    private void post(Runnable task) {
        worker.execute(task);
    }
}
