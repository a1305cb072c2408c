package cn.com.priratra.xionghaizi.chatlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the contacts and the black list have been synced with the chat server, kept across
 * restarts so that ChatHelper.init can take them up again. Stored in the helper's context; before
 * ChatHelper.init nothing is stored and both read false.
 */
final class SyncStatus {
    private static final String PREFS_NAME = "chat_sync_status";
    private static final String KEY_CONTACTS = "contacts_synced";
    private static final String KEY_BLACK_LIST = "black_list_synced";

    private SyncStatus() {
    }

    static void setContactsSynced(boolean synced) {
        put(KEY_CONTACTS, synced);
    }

    static void setBlackListSynced(boolean synced) {
        put(KEY_BLACK_LIST, synced);
    }

    static boolean isContactsSynced() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_CONTACTS, false);
    }

    static boolean isBlackListSynced() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_BLACK_LIST, false);
    }

    private static void put(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = ChatHelper.getInstance().context;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
