package cn.com.priratra.xionghaizi.util;

import java.io.File;

/**
 * 文件目录操作
 */
public final class FileUtils {

	/**
	 * Deletes everything below path; the directory itself goes too only when deleteSelf is true.
	 * A missing path does nothing.
	 */
	public static void deleteDir(String path, boolean deleteSelf) {
		if (path == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			return;
		}
		deleteChildren(dir);
		if (deleteSelf) {
			dir.delete();
		}
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}

	/**
	 * Total size in bytes of the files below dir (0 when it does not exist).
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0L;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0L;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}
}
