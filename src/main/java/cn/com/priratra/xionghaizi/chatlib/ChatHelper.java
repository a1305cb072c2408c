package cn.com.priratra.xionghaizi.chatlib;

import android.content.Context;

import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;
import cn.com.priratra.xionghaizi.chatlib.db.ChatDataManager;
import cn.com.priratra.xionghaizi.chatlib.domain.EaseUser;
import cn.com.priratra.xionghaizi.chatlib.settings.UserPrefs;
import cn.com.priratra.xionghaizi.chatlib.user.CurrentUserHolder;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;

import java.util.Hashtable;
import java.util.Map;

/**
 * The app's side of the chat: sets up the chat session once (init), keeps the sign-in's sync
 * state (groups, contacts, black list) and the contact list, signs out, and handles a forced
 * disconnect.
 */
public final class ChatHelper {
    private static final String TAG = "ChatHelper";
    private static ChatHelper instance;

    /** The application context; null until init. */
    Context context;
    /** The chat session (screens in front, new-message handler, notify policy); null until init. */
    public ChatSession chatSession;
    /** Notification settings. */
    UserPrefs settings;

    /** Set when a sign-out came while the sign-in's sync was running; the sync's caller signs out again. */
    public volatile boolean loginPending;
    public volatile boolean groupsSynced;
    public volatile boolean contactsSynced;
    public volatile boolean blackListSynced;
    volatile boolean blackListSyncFailed;
    /** A contact sync is running. */
    volatile boolean syncingContacts;
    /** The sign-in's sync (syncGroupsAndContacts) is running until finishLogin. */
    private volatile boolean syncingLogin;

    /** Sign-out callback after a forced disconnect. */
    private EMCallBack forcedLogoutCallback;
    private final Map<String, EaseUser> contactList = new Hashtable<String, EaseUser>();
    private final CurrentUserHolder currentUserHolder = new CurrentUserHolder();

    private ChatHelper() {
    }

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Sets up the chat once: settings, the contact store, the sync state kept from the last run,
     * the chat session with its notify policy, and the connection listener.
     */
    public synchronized void init(Context context) {
        if (this.context != null) {
            // set up already; a later Application of the same process (one per test under
            // Robolectric) becomes the context that starts screens and keeps the sync status
            this.context = context.getApplicationContext();
            return;
        }
        this.context = context.getApplicationContext();
        UserPrefs.init(this.context);
        settings = UserPrefs.getInstance();
        ChatDataManager.getInstance().init(this.context);
        contactsSynced = SyncStatus.isContactsSynced();
        blackListSynced = SyncStatus.isBlackListSynced();
        if (contactsSynced) {
            contactList.putAll(ChatDataManager.getInstance().getContactList());
        }
        chatSession = ChatSession.getInstance();
        chatSession.init(this.context, new NotifyPolicyImpl(this), new ChatHelperRef(this));
        EMChatManager.getInstance().addConnectionListener(new ConnectionEventListener(this));
        chatSession.eventHandler.setMessageFormatter(new NotificationBuilder(this));
        forcedLogoutCallback = new ConflictLogoutCallback(this);
    }

    public static boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }

    public void logout() {
        logout(null);
    }

    /**
     * Drops the sync state and the contacts, then signs out of the chat; the callback hears the
     * outcome.
     */
    public void logout(EMCallBack callback) {
        loginPending = syncingLogin;
        groupsSynced = false;
        contactsSynced = false;
        blackListSynced = false;
        blackListSyncFailed = false;
        syncingContacts = false;
        SyncStatus.setContactsSynced(false);
        SyncStatus.setBlackListSynced(false);
        contactList.clear();
        currentUserHolder.clear();
        EMChatManager.getInstance().logout(callback);
    }

    /** Fetches and saves the black list on a new thread. */
    public void syncBlackList(EMValueCallBack callback) {
        new BlackListSyncThread(this, callback).start();
    }

    /** Fetches the groups on a new thread. */
    public void syncGroups(EMValueCallBack callback) {
        new GroupSyncThread(this, callback).start();
    }

    /**
     * After a sign-in: syncs groups and contacts on a new thread; the sync counts as running until
     * finishLogin.
     */
    public void syncGroupsAndContacts(EMCallBack callback) {
        syncingLogin = true;
        new LoginSyncThread(this, callback).start();
    }

    /** The sign-in's sync is over. */
    public void finishLogin() {
        syncingLogin = false;
    }

    /** The black list step is over. */
    public void finishBlackList() {
        EMLog.d(TAG, blackListSynced ? "black list synced" : "black list not synced");
    }

    /** The contacts by user name; live. */
    public Map<String, EaseUser> getContactList() {
        return contactList;
    }

    /**
     * The signed-in user, or the contact with that user name; null for anyone else.
     */
    public EaseUser getUserInfo(String username) {
        if (username != null && username.equals(EMChatManager.getInstance().getCurrentUser())) {
            return currentUserHolder.getCurrentUser();
        }
        return username == null ? null : contactList.get(username);
    }

    /** A contact sync has ended, with or without success. */
    void notifyContactsSyncListeners() {
        syncingContacts = false;
    }

    void onContactsSynced() {
        EMLog.d(TAG, "contacts synced: " + contactList.size());
    }

    void onContactsSyncFailed() {
        EMLog.e(TAG, "contacts not synced");
    }

    void onBlackListSynced() {
        EMLog.d(TAG, "black list saved");
    }

    /** Groups and contacts are synced: the groups and conversations are loaded. */
    void onSyncCompleted() {
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
        EMLog.d(TAG, "groups and contacts synced");
    }

    /**
     * Signed in elsewhere, or the account was removed: the stored account and school are dropped
     * and the chat signs out.
     */
    void onForcedDisconnect() {
        new CacheWarmupThread(this).start();
        logout(forcedLogoutCallback);
    }
}
