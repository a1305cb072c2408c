/*
 * Reads and writes app settings in one SharedPreferences file, opened with mode 0 through the
 * application instance on every call. Each writer uses commit(), which writes synchronously before
 * returning. Load times are stored under a composite key built from role, school, class, baby and
 * page. The two homebook flags and isFresh read as false until they have been saved.
 */
package cn.com.priratra.xionghaizi.util;

import android.content.SharedPreferences;

import cn.com.priratra.xionghaizi.MyApplication;

/**
 * 存储配置信息的类
 */
public final class AppPrefs {

	/** 保存上次加载数据的时间 */
	public static void saveLoadTime(int role, int schoolId, String classId,
			String babyId, int pageIndex) {
		SharedPreferences.Editor editor = MyApplication.getInstance()
				.getSharedPreferences("com.example.demo_file", 0).edit();
		// Example key: role 1, schoolId 2, classId "c", babyId "b", pageIndex 0 gives
		// "qzy_load_time1_2_c_b_0". A null classId or babyId becomes the text "null" in the key.
		String tag = "qzy_load_time" + role + "_" + schoolId + "_"
				+ classId + "_" + babyId + "_" + pageIndex;
		editor.putLong(tag, System.currentTimeMillis());
		editor.commit();
	}

	/** 保存城市信息 */
	public static void saveCity(String city) {
		SharedPreferences.Editor editor = MyApplication.getInstance()
				.getSharedPreferences("com.example.demo_file", 0).edit();
		editor.putString("city", city);
		editor.commit();
	}

	public static void saveHomebookNew(boolean isNew) {
		SharedPreferences.Editor editor = MyApplication.getInstance()
				.getSharedPreferences("com.example.demo_file", 0).edit();
		// This flag and the teach flag use separate keys, so setting one leaves the other as it
		// was.
		editor.putBoolean("qzy_homebook_isNew", isNew);
		editor.commit();
	}

	public static boolean isHomebookTeachNew() {
		return MyApplication.getInstance().getSharedPreferences("com.example.demo_file", 0)
				.getBoolean("qzy_homebook_teach_isNew", false);
	}

	/**
	 * Builds the same key as saveLoadTime, so both calls need identical arguments to meet. Returns
	 * 0 when no time has been saved.
	 */
	public static long getLoadTime(int role, int schoolId, String classId,
			String babyId, int pageIndex) {
		String tag = "qzy_load_time" + role + "_" + schoolId + "_"
				+ classId + "_" + babyId + "_" + pageIndex;
		return MyApplication.getInstance().getSharedPreferences("com.example.demo_file", 0)
				.getLong(tag, 0);
	}

	public static void saveHomebookTeachNew(boolean isNew) {
		SharedPreferences.Editor editor = MyApplication.getInstance()
				.getSharedPreferences("com.example.demo_file", 0).edit();
		editor.putBoolean("qzy_homebook_teach_isNew", isNew);
		editor.commit();
	}

	/** 读取 isFresh 标记 */
	public static boolean isFresh() {
		return MyApplication.getInstance().getSharedPreferences("com.example.demo_file", 0)
				.getBoolean("isFresh", false);
	}

	/** 获取GPS定位城市 */
	public static String getGpsCity() {
		// Reads the gps_city key, which is separate from the city key that saveCity writes.
		// Returns null when the key is absent.
		return MyApplication.getInstance().getSharedPreferences("com.example.demo_file", 0)
				.getString("gps_city", null);
	}

	/** 保存 isFresh 标记 */
	public static void setFresh(boolean fds) {
		SharedPreferences.Editor et = MyApplication.getInstance()
				.getSharedPreferences("com.example.demo_file", 0).edit();
		et.putBoolean("isFresh", fds);
		et.commit();
	}
}
