/*
 * Hands out one shared DownloadManager and keeps this service running for it. Each getInstance
 * call scans the running services; if this class is not listed, it starts the service with an
 * action intent scoped to the app package, then returns the manager, creating it on first use.
 * onDestroy stops the downloads and writes their states back to the database.
 */
package cn.com.priratra.xionghaizi.http.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.com.priratra.xionghaizi.AppPaths;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

public class DownloadService extends Service {
	private static DownloadManager instance;

	public static DownloadManager getInstance(Context context) {
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so a size limit cannot hide this one.
		List<ActivityManager.RunningServiceInfo> runservices = manager.getRunningServices(Integer.MAX_VALUE);
		if (runservices != null && runservices.size() != 0) {
			for (int i = 0; i < runservices.size(); i++) {
				if (runservices.get(i).service.getClassName().equals(DownloadService.class.getName())) {
					isServiceRunning = true;
					break;
				}
			}
		}
		if (!isServiceRunning) {
			Intent i = new Intent();
			i.setAction("download.service.action");
			i.setPackage(AppPaths.packageName);
			context.startService(i);
		}

		// Created once from the first caller's context and reused afterwards, even when later
		// calls pass other contexts.
		if (instance == null)
			instance = new DownloadManager(context);

		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (instance != null) {
			try {
				// 停止所有下载并保存
				for (DownloadInfo info : instance.downloads) {
					// Entries with no task, or whose task is already cancelled, are marked CANCELLED
					// rather than passed to cancel().
					HttpHandler<File> task = info.task;
					if (task != null && !task.isCancelled()) {
						task.cancel();
					} else {
						info.state = HttpHandler.State.CANCELLED;
					}
				}
				// This first save runs before the task states are read back; the second stores
				// each task's state after cancel().
				instance.db.saveOrUpdateAll(instance.downloads);
				// 备份下载状态
				for (DownloadInfo info : instance.downloads) {
					HttpHandler<File> task = info.task;
					if (task != null) {
						info.state = task.getState();
					}
				}
				instance.db.saveOrUpdateAll(instance.downloads);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}

		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
