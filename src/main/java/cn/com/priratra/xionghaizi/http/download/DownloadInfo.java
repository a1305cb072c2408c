/*
 * One download as stored in the qzy_down_info table by the xUtils DbUtils layer, with identity
 * fixed by rowId alone.
 */
package cn.com.priratra.xionghaizi.http.download;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

@Table(name = "qzy_down_info")
public class DownloadInfo {
	/**
	 * 主键
	 */
	@Id
	private long rowId;

	/**
	 * 下载地址
	 */
	String downloadUrl;

	/**
	 * 下载文件总大小
	 */
	long totalLength;

	/**
	 * 当前进度大小
	 */
	long progress;

	/**
	 * 文件名
	 */
	String fileName;

	/**
	 * 文件保存路径
	 */
	public String savePath;

	/**
	 * 下载状态
	 */
	public HttpHandler.State state;

	/**
	 * 是否断点续传
	 */
	boolean resume;

	/**
	 * 是否重命名
	 */
	boolean rename;

	/**
	 * Not stored in the table, so a row read back has no task.
	 */
	@Transient
	public HttpHandler<File> task;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof DownloadInfo))
			return false;

		DownloadInfo that = (DownloadInfo) o;
		// Equality uses rowId only, so DownloadManager's indexOf and remove find list entries by
		// key.
		return rowId == that.rowId;
	}

	@Override
	public int hashCode() {
		return (int) (rowId ^ (rowId >>> 32));
	}
}
