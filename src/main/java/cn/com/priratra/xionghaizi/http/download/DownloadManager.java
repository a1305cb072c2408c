package cn.com.priratra.xionghaizi.http.download;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.c_2;
import com.lidroid.xutils.d.c;
import com.lidroid.xutils.db.a.f;
import com.lidroid.xutils.db.b.e;
import com.lidroid.xutils.db.b.h;
import com.lidroid.xutils.db.c.g;
import com.lidroid.xutils.f.d;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载管理器.
 *
 */
public final class DownloadManager {
	private Context context;
	public com.lidroid.xutils.b_2 db;
	/**
	 * 下载项
	 */
	List<DownloadInfo> downloads;

	DownloadManager(Context context) {
		// The state converter is registered before the first query, so the state column is read as
		// an integer. If loading fails, the error is logged and the list starts empty.
		f.a(c.b_2.class, new DownloadStateConverter());
		this.context = context;
		this.db = com.lidroid.xutils.b_2.a(this.context);
		try {
			this.downloads = db.b(e.a(DownloadInfo.class));
		} catch (com.lidroid.xutils.c.b_2 ex) {
			d.a(ex.getMessage(), ex);
		}
		if (this.downloads == null) {
			this.downloads = new ArrayList<DownloadInfo>();
		}
	}

	/**
	 * 根据url查找下载项对象.
	 */
	public final DownloadInfo findByUrl(String url) {
		// Returns null when no row matches or the query throws. The error is swallowed.
		DownloadInfo info = null;
		try {
			info = (DownloadInfo) db.a(e.a(DownloadInfo.class).a("downloadUrl", "=", url));
		} catch (com.lidroid.xutils.c.b_2 ex) {
		}
		return info;
	}

	/**
	 * 删除下载
	 */
	public final void delete(DownloadInfo downloadInfo) throws com.lidroid.xutils.c.b_2 {
		c<File> task = downloadInfo.task;
		// Only a task whose d_3 flag is clear is passed to a(). The entry is then dropped from the
		// list by rowId equality, even if the database step below fails.
		if (task != null && !task.d_3.get()) {
			task.a();
		}

		this.downloads.remove(downloadInfo);
		com.lidroid.xutils.b_2 dbUtils = this.db;
		// 按主键删除数据库中的下载记录
		if (dbUtils.c(downloadInfo.getClass())) {
			try {
				dbUtils.a();
				com.lidroid.xutils.db.b.f sqlInfo = new com.lidroid.xutils.db.b.f();
				g table = g.a(dbUtils, downloadInfo.getClass());
				com.lidroid.xutils.db.c.e idColumn = table.c;
				Object idValue = idColumn.a(downloadInfo);
				// A null id stops the delete with an exception. The finally block still calls c()
				// after a(), whether the id is null or the SQL fails.
				if (idValue == null) {
					throw new com.lidroid.xutils.c.b_2("this entity[" + String.valueOf(downloadInfo.getClass())
							+ "]'s id value is null");
				}
				StringBuilder builder = new StringBuilder(com.lidroid.xutils.db.b.g.a(table.b));
				builder.append(" WHERE ").append(h.a(idColumn.a(), "=", idValue));
				sqlInfo.a = builder.toString();
				dbUtils.a(sqlInfo);
				dbUtils.b();
			} finally {
				dbUtils.c();
			}
		}
	}

	/**
	 * 继续下载
	 */
	public final void resume(DownloadInfo downloadInfo,
			com.lidroid.xutils.d.a.d<File> callback) throws com.lidroid.xutils.c.b_2 {
		// A new client is made on each call with threadCount. resume and rename come from the
		// stored entry, and the entry is not added to downloads again.
		c_2 httpUtils = new c_2();
		httpUtils.a(threadCount);
		c<File> task = httpUtils.a(downloadInfo.downloadUrl, downloadInfo.savePath,
				downloadInfo.resume, downloadInfo.rename,
				new DownloadProgressCallback(downloadInfo, callback));
		downloadInfo.task = task;
		// The state is copied from the new task right away and stored, so the row matches the
		// restarted task.
		downloadInfo.state = task.a;
		this.db.a(downloadInfo);
	}

	/**
	 * 添加下载
	 * 
	 * @param url
	 *            下载地址
	 * @param fileName
	 *            文件名
	 * @param target
	 *            要保存的文件.
	 */
	public final void addTask(String url, String fileName, String target,
			com.lidroid.xutils.d.a.d<File> callback) throws com.lidroid.xutils.c.b_2 {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.downloadUrl = url;
		// New entries always ask for resume and rename. The entry joins downloads before e()
		// stores it, so if e() throws it stays in the list without a row.
		downloadInfo.rename = true;
		downloadInfo.resume = true;
		downloadInfo.fileName = fileName;
		downloadInfo.savePath = target;
		c_2 httpUtils = new c_2();
		httpUtils.a(threadCount);
		c<File> task = httpUtils.a(url, target, true, true,
				new DownloadProgressCallback(downloadInfo, callback));
		downloadInfo.task = task;
		downloadInfo.state = task.a;
		this.downloads.add(downloadInfo);
		this.db.e(downloadInfo);
	}

	private int threadCount = 3;// 下载线程数.

	/**
	 * Stores the state as an INTEGER. Writing uses the enum's g value and reading maps the int
	 * back through b_2.a. The string form uses valueOf, so it needs the constant name, not the
	 * number.
	 */
	private final class DownloadStateConverter implements com.lidroid.xutils.db.a.e {

		@Override
		public com.lidroid.xutils.db.b.a_2 a() {
			return com.lidroid.xutils.db.b.a_2.INTEGER;
		}

		@Override
		public Object a(Cursor cursor, int index) {
			return c.b_2.a(cursor.getInt(index));
		}

		@Override
		public Object a(Object fieldValue) {
			return ((c.b_2) fieldValue).g;
		}

		@Override
		public Object a(String fieldStringValue) {
			return fieldStringValue == null ? null : c.b_2
					.valueOf(fieldStringValue);
		}
	}

	/**
	 * Wraps the caller's callback. Every event first copies the task's current state into the
	 * entry and saves the row, then forwards to the delegate if one was given. Save errors are
	 * only logged, so the delegate is still called.
	 */
	public final class DownloadProgressCallback extends
			com.lidroid.xutils.d.a.d<File> {
		private DownloadInfo info;
		private com.lidroid.xutils.d.a.d<File> delegate;

		private DownloadProgressCallback(DownloadInfo info,
				com.lidroid.xutils.d.a.d<File> callBack) {
			this.delegate = callBack;
			this.info = info;
		}

		@Override
		public void a() {
			c<File> task = this.info.task;
			if (task != null) {
				this.info.state = task.a;
			}
			try {
				db.a(this.info);
			} catch (com.lidroid.xutils.c.b_2 ex) {
				d.a(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.a();
			}
		}

		@Override
		public void a(long total, long current, boolean isUploading) {
			c task = this.info.task;
			if (task != null) {
				this.info.state = task.a;
			}
			// Progress and total are written on every progress event, so the row keeps the last
			// reported byte counts for a later resume.
			this.info.progress = current;
			this.info.totalLength = total;
			try {
				db.a(this.info);
			} catch (com.lidroid.xutils.c.b_2 ex) {
				d.a(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.a(total, current, isUploading);
			}
		}

		@Override
		public void a(com.lidroid.xutils.c.c error, String msg) {
			c task = this.info.task;
			if (task != null) {
				this.info.state = task.a;
			}
			try {
				db.a(this.info);
			} catch (com.lidroid.xutils.c.b_2 ex) {
				d.a(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.a(error, msg);
			}
		}

		@Override
		public void a(com.lidroid.xutils.d.e<File> responseInfo) {
			c task = this.info.task;
			if (task != null) {
				this.info.state = task.a;
			}
			try {
				db.a(this.info);
			} catch (com.lidroid.xutils.c.b_2 ex) {
				d.a(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.a(responseInfo);
			}
		}

		@Override
		public void b() {
			c<File> task = this.info.task;
			if (task != null) {
				this.info.state = task.a;
			}
			try {
				db.a(this.info);
			} catch (com.lidroid.xutils.c.b_2 ex) {
				d.a(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.b();
			}
		}
	}
}
