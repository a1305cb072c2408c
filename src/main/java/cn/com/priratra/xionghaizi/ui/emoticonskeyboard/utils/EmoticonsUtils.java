package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘的数据: 表情存在本地库 emoticons.db 的 emoticons 表里
 * (set_name 表情组, sort 组内顺序, event_type 0 为普通表情, content 表情文字)。
 */
public final class EmoticonsUtils {

	static final String DB_NAME = "emoticons.db";
	static final int DB_VERSION = 1;
	static final String TABLE = "emoticons";
	static final String SET_EMOJI = "emoji";

	/** Unicode "Emoticons" 区块: U+1F600 至 U+1F64F 的人脸表情 */
	private static final int EMOJI_FIRST = 0x1F600;
	private static final int EMOJI_LAST = 0x1F64F;

	/** 表情面板每页 3 行 7 列 */
	private static final int PAGE_ROWS = 3;
	private static final int PAGE_COLUMNS = 7;

	/**
	 * Creates and fills the emoticon database the first time it is called; later calls only open
	 * and close it. Runs on a background thread (InitThread).
	 */
	public static void initEmoticonsDB() {
		Context context = MyApplication.getInstance();
		EmoticonsDbHelper helper = new EmoticonsDbHelper(context);
		helper.getWritableDatabase();
		helper.close();
	}

	/**
	 * Reads the emoticons of the emoji set, in their sort order, into a keyboard builder. The
	 * database is created first if InitThread has not done so yet.
	 */
	public static EmoticonsKeyboardBuilder getBuilder() {
		Context context = MyApplication.getInstance();
		EmoticonsDbHelper helper = new EmoticonsDbHelper(context);
		List<EmoticonBean> emoticons = new ArrayList<EmoticonBean>();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query(TABLE, new String[]{"event_type", "content"}, "set_name = ?",
					new String[]{SET_EMOJI}, null, null, "sort");
			try {
				while (cursor.moveToNext()) {
					emoticons.add(new EmoticonBean(cursor.getLong(0), cursor.getString(1)));
				}
			} finally {
				cursor.close();
			}
		} finally {
			helper.close();
		}
		return new EmoticonsKeyboardBuilder(emoticons, PAGE_ROWS, PAGE_COLUMNS);
	}

	private static final class EmoticonsDbHelper extends SQLiteOpenHelper {

		EmoticonsDbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " set_name TEXT, sort INTEGER, event_type INTEGER, content TEXT)");
			db.beginTransaction();
			try {
				int sort = 0;
				for (int codePoint = EMOJI_FIRST; codePoint <= EMOJI_LAST; codePoint++) {
					ContentValues values = new ContentValues();
					values.put("set_name", SET_EMOJI);
					values.put("sort", sort++);
					values.put("event_type", 0L);
					values.put("content", new String(Character.toChars(codePoint)));
					db.insert(TABLE, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
