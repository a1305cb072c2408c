package cn.com.priratra.xionghaizi.chatlib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The chat's stored preferences: the current user's nick and avatar, and the notification
 * settings (all on by default, nobody muted). Read from shared preferences set up by init.
 */
public final class UserPrefs {
    private static final String PREFS_NAME = "chat_user_prefs";
    private static final String KEY_NICK = "current_user_nick";
    private static final String KEY_AVATAR = "current_user_avatar";
    private static final String KEY_NOTIFY = "notify_on";
    private static final String KEY_MESSAGE_NOTIFY = "message_notify_on";
    private static final String KEY_VIBRATE = "vibrate_on";
    private static final String KEY_DISABLED_USERS = "disabled_users";
    private static final String KEY_DISABLED_GROUPS = "disabled_groups";

    private static UserPrefs instance;
    private static SharedPreferences prefs;

    private UserPrefs() {
    }

    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    /** Forgets the stored nick and avatar of the current user. */
    public static void clearCurrentUser() {
        if (prefs != null) {
            prefs.edit().remove(KEY_NICK).remove(KEY_AVATAR).apply();
        }
    }

    /** The stored nick of the current user, or null. */
    public static String getCurrentUserNick() {
        return prefs == null ? null : prefs.getString(KEY_NICK, null);
    }

    /** The stored avatar of the current user, or null. */
    public static String getCurrentUserAvatar() {
        return prefs == null ? null : prefs.getString(KEY_AVATAR, null);
    }

    /** New messages may alert at all. */
    public boolean isNotifyOn() {
        return prefs == null || prefs.getBoolean(KEY_NOTIFY, true);
    }

    /** Chat messages may alert. */
    public boolean isMessageNotifyOn() {
        return prefs == null || prefs.getBoolean(KEY_MESSAGE_NOTIFY, true);
    }

    public boolean isVibrateOn() {
        return prefs == null || prefs.getBoolean(KEY_VIBRATE, true);
    }

    /** Users whose single-chat messages do not alert. */
    public List<String> getDisabledUsers() {
        return readList(KEY_DISABLED_USERS);
    }

    /** Groups and rooms whose messages do not alert. */
    public List<String> getDisabledGroups() {
        return readList(KEY_DISABLED_GROUPS);
    }

    private static List<String> readList(String key) {
        Set<String> values = prefs == null ? null : prefs.getStringSet(key, null);
        return values == null ? Collections.<String>emptyList() : new ArrayList<String>(values);
    }
}
