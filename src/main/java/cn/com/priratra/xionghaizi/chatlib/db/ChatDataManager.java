/*
 * Keeps the chat contacts in a local SQLite table: init creates the one shared open helper,
 * saveContactList rewrites the whole table in a transaction, and getContactList reads it back into
 * a map keyed by user name. Both calls check for the helper first and then hold the class lock, so
 * a save and a read on different threads do not interleave.
 */
package cn.com.priratra.xionghaizi.chatlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.priratra.xionghaizi.chatlib.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's local store of contacts (user name, nick, avatar, initial letter), in its own
 * database. Every instance works on the one database set up by init.
 */
public class ChatDataManager {
    private static final String DB_NAME = "chat_contacts.db";
    /**
     * Raising this runs onUpgrade, which drops the table, so stored contacts are gone until the
     * next save.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "contacts";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_NICK = "nick";
    private static final String COLUMN_AVATAR = "avatar";
    private static final String COLUMN_INITIAL = "initial_letter";

    private static ChatDataManager instance;
    /**
     * Static, so every ChatDataManager, including ones made with the public constructor, shares
     * the database set up by the first init.
     */
    private static SQLiteOpenHelper openHelper;

    public ChatDataManager() {
    }

    public static synchronized ChatDataManager getInstance() {
        if (instance == null) {
            instance = new ChatDataManager();
        }
        return instance;
    }

    public void init(Context context) {
        synchronized (ChatDataManager.class) {
            // Only the first init creates the helper; a later call with another context changes
            // nothing.
            if (openHelper == null) {
                openHelper = new ContactsOpenHelper(context.getApplicationContext());
            }
        }
    }

    private static SQLiteOpenHelper helper() {
        // Read under the class lock so a thread sees the helper set by init on another thread.
        synchronized (ChatDataManager.class) {
            return openHelper;
        }
    }

    /**
     * Replaces the stored contacts with these. Nothing is stored before init.
     */
    public void saveContactList(List<EaseUser> contacts) {
        SQLiteOpenHelper helper = helper();
        if (helper == null) {
            return;
        }
        synchronized (ChatDataManager.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Delete and inserts share one transaction: stored {a, b} saved as [b, c] becomes
                // {b, c}, and a failure midway leaves {a, b}.
                db.delete(TABLE, null, null);
                for (EaseUser user : contacts) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_USERNAME, user.getUsername());
                    values.put(COLUMN_NICK, user.getNick());
                    values.put(COLUMN_AVATAR, user.getAvatar());
                    values.put(COLUMN_INITIAL, user.getInitialLetter());
                    // A user name twice in the list keeps the later entry, because the primary key
                    // conflict replaces the row.
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // Without this mark, endTransaction rolls back; an exception from the loop skips
                // it.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * The stored contacts by user name; empty before init.
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new HashMap<String, EaseUser>();
        SQLiteOpenHelper helper = helper();
        if (helper == null) {
            return contacts;
        }
        synchronized (ChatDataManager.class) {
            Cursor cursor = helper.getReadableDatabase().query(TABLE,
                    new String[]{COLUMN_USERNAME, COLUMN_NICK, COLUMN_AVATAR, COLUMN_INITIAL},
                    null, null, null, null, null);
            try {
                // getString indices 0 to 3 follow the column order of the query above.
                while (cursor.moveToNext()) {
                    EaseUser user = new EaseUser(cursor.getString(0));
                    user.setNick(cursor.getString(1));
                    user.setAvatar(cursor.getString(2));
                    user.setInitialLetter(cursor.getString(3));
                    contacts.put(user.getUsername(), user);
                }
            } finally {
                // Closed in finally so a failed read does not leave the cursor open.
                cursor.close();
            }
        }
        return contacts;
    }

    private static final class ContactsOpenHelper extends SQLiteOpenHelper {
        ContactsOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + COLUMN_NICK + " TEXT, " + COLUMN_AVATAR + " TEXT, " + COLUMN_INITIAL + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
