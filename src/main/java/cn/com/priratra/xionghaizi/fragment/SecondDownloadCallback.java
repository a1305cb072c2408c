/*
 * Handles the fresh download started when a finished record's saved file no longer exists. If the
 * download fails, it shows a toast and backs out of the screen. On success, it loads the new file
 * into the host fragment's player on the runnable's texture and starts it unless it is already
 * playing.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.Surface;
import android.view.View;

import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class SecondDownloadCallback extends RequestCallBack<File> {
	final PlayMediaRunnable task;

	SecondDownloadCallback(PlayMediaRunnable task) {
		super();
		this.task = task;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastHelper.showToast("下载失败");
		task.host.getActivity().onBackPressed();
	}

	@Override
	public void onSuccess(final ResponseInfo<File> responseInfo) {
		// The download can finish after onPause has set the player to null or while the fragment
		// is being removed. In either case the result is ignored.
		if (!task.host.isRemoving() && task.host.mediaPlayer != null) {
			MediaPlayFragment.preparePlayer(task.host, new Surface(
					task.texture), responseInfo.result.getAbsolutePath());
			if (task.host.mediaPlayer != null
					&& !task.host.mediaPlayer.isPlaying()) {
				task.host.progressBar.setVisibility(View.GONE);
				task.host.mediaPlayer.start();
			}
		}
	}

}
