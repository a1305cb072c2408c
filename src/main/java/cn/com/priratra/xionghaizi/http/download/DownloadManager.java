package cn.com.priratra.xionghaizi.http.download;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.Id;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载管理器.
 *
 */
public final class DownloadManager {
	private Context context;
	public DbUtils db;
	/**
	 * 下载项
	 */
	List<DownloadInfo> downloads;

	DownloadManager(Context context) {
		// The state converter is registered before the first query, so the state column is read as
		// an integer. If loading fails, the error is logged and the list starts empty.
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new DownloadStateConverter());
		this.context = context;
		this.db = DbUtils.create(this.context);
		try {
			this.downloads = db.findAll(Selector.from(DownloadInfo.class));
		} catch (DbException ex) {
			LogUtils.e(ex.getMessage(), ex);
		}
		if (this.downloads == null) {
			this.downloads = new ArrayList<DownloadInfo>();
		}
	}

	/**
	 * 根据url查找下载项对象.
	 */
	public final DownloadInfo findByUrl(String url) {
		// Returns null when no row matches. If the query throws, the error is logged and the loaded list is searched.
		DownloadInfo info = null;
		try {
			info = (DownloadInfo) db.findFirst(Selector.from(DownloadInfo.class).where("downloadUrl", "=", url));
		} catch (DbException ex) {
			LogUtils.e(ex.getMessage(), ex);
			for (DownloadInfo item : downloads) {
				if (item.downloadUrl != null && item.downloadUrl.equals(url)) {
					return item;
				}
			}
		}
		// The entry in downloads carries the running task, which a row read back does not.
		int index = downloads.indexOf(info);
		if (index >= 0) {
			info = downloads.get(index);
		}
		return info;
	}

	/**
	 * 删除下载
	 */
	public final void delete(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> task = downloadInfo.task;
		// Only a task that is not yet cancelled is passed to cancel(). The entry is then dropped from the
		// list by rowId equality, even if the database step below fails.
		if (task != null && !task.isCancelled()) {
			task.cancel();
		}

		this.downloads.remove(downloadInfo);
		DbUtils dbUtils = this.db;
		// 按主键删除数据库中的下载记录
		if (dbUtils.tableIsExist(downloadInfo.getClass())) {
			try {
				dbUtils.beginTransaction();
				SqlInfo sqlInfo = new SqlInfo();
				Table table = Table.get(dbUtils, downloadInfo.getClass());
				Id idColumn = table.id;
				Object idValue = idColumn.getColumnValue(downloadInfo);
				// A null id stops the delete with an exception. The finally block still calls
				// endTransaction() after beginTransaction(), whether the id is null or the SQL fails.
				if (idValue == null) {
					throw new DbException("this entity[" + String.valueOf(downloadInfo.getClass())
							+ "]'s id value is null");
				}
				StringBuilder builder = new StringBuilder(SqlInfoBuilder.buildDeleteSqlByTableName(table.tableName));
				builder.append(" WHERE ").append(WhereBuilder.b(idColumn.getColumnName(), "=", idValue));
				sqlInfo.setSql(builder.toString());
				dbUtils.execNonQuery(sqlInfo);
				dbUtils.setTransactionSuccessful();
			} finally {
				dbUtils.endTransaction();
			}
		}
	}

	/**
	 * 继续下载
	 */
	public final void resume(DownloadInfo downloadInfo,
			RequestCallBack<File> callback) throws DbException {
		// A new client is made on each call with threadCount. resume and rename come from the
		// stored entry, and the entry is not added to downloads again.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configRequestThreadPoolSize(threadCount);
		HttpHandler<File> task = httpUtils.download(downloadInfo.downloadUrl, downloadInfo.savePath,
				downloadInfo.resume, downloadInfo.rename,
				new DownloadProgressCallback(downloadInfo, callback));
		downloadInfo.task = task;
		// The state is copied from the new task right away and stored, so the row matches the
		// restarted task.
		downloadInfo.state = task.getState();
		this.db.saveOrUpdate(downloadInfo);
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
			RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.downloadUrl = url;
		// New entries always ask for resume and rename. The entry joins downloads before
		// saveBindingId() stores it, so if saveBindingId() throws it stays in the list without a row.
		downloadInfo.rename = true;
		downloadInfo.resume = true;
		downloadInfo.fileName = fileName;
		downloadInfo.savePath = target;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configRequestThreadPoolSize(threadCount);
		HttpHandler<File> task = httpUtils.download(url, target, true, true,
				new DownloadProgressCallback(downloadInfo, callback));
		downloadInfo.task = task;
		downloadInfo.state = task.getState();
		this.downloads.add(downloadInfo);
		this.db.saveBindingId(downloadInfo);
	}

	private int threadCount = 3;// 下载线程数.

	/**
	 * Stores the state as an INTEGER. Writing uses the enum's value() and reading maps the int
	 * back through State.valueOf(int). The string form uses valueOf, so it needs the constant name, not the
	 * number.
	 */
	private final class DownloadStateConverter implements ColumnConverter {

		@Override
		public ColumnDbType getColumnDbType() {
			return ColumnDbType.INTEGER;
		}

		@Override
		public Object getFieldValue(Cursor cursor, int index) {
			return HttpHandler.State.valueOf(cursor.getInt(index));
		}

		@Override
		public Object fieldValue2ColumnValue(Object fieldValue) {
			return ((HttpHandler.State) fieldValue).value();
		}

		@Override
		public Object getFieldValue(String fieldStringValue) {
			return fieldStringValue == null ? null : HttpHandler.State
					.valueOf(fieldStringValue);
		}
	}

	/**
	 * Wraps the caller's callback. Every event first copies the task's current state into the
	 * entry and saves the row, then forwards to the delegate if one was given. Save errors are
	 * only logged, so the delegate is still called.
	 */
	public final class DownloadProgressCallback extends
			RequestCallBack<File> {
		private DownloadInfo info;
		private RequestCallBack<File> delegate;

		private DownloadProgressCallback(DownloadInfo info,
				RequestCallBack<File> callBack) {
			this.delegate = callBack;
			this.info = info;
		}

		@Override
		public void onStart() {
			HttpHandler<File> task = this.info.task;
			if (task != null) {
				this.info.state = task.getState();
			}
			try {
				db.saveOrUpdate(this.info);
			} catch (DbException ex) {
				LogUtils.e(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler task = this.info.task;
			if (task != null) {
				this.info.state = task.getState();
			}
			// Progress and total are written on every progress event, so the row keeps the last
			// reported byte counts for a later resume.
			this.info.progress = current;
			this.info.totalLength = total;
			try {
				db.saveOrUpdate(this.info);
			} catch (DbException ex) {
				LogUtils.e(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			HttpHandler task = this.info.task;
			if (task != null) {
				this.info.state = task.getState();
			}
			try {
				db.saveOrUpdate(this.info);
			} catch (DbException ex) {
				LogUtils.e(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.onFailure(error, msg);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			HttpHandler task = this.info.task;
			if (task != null) {
				this.info.state = task.getState();
			}
			try {
				db.saveOrUpdate(this.info);
			} catch (DbException ex) {
				LogUtils.e(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.onSuccess(responseInfo);
			}
		}

		@Override
		public void onCancelled() {
			HttpHandler<File> task = this.info.task;
			if (task != null) {
				this.info.state = task.getState();
			}
			try {
				db.saveOrUpdate(this.info);
			} catch (DbException ex) {
				LogUtils.e(ex.getMessage(), ex);
			}
			if (this.delegate != null) {
				this.delegate.onCancelled();
			}
		}
	}
}
