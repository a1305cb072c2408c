package cn.com.priratra.xionghaizi.fragment;

import android.view.Surface;
import android.view.View;

import cn.com.priratra.xionghaizi.view.ToastUtil;

import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;

import java.io.File;

/**
 * Callback for re-downloading a finished file that no longer exists on disk. On failure it shows a
 * toast and leaves the screen; on success it plays the new file.
 */
final class SecondDownloadCallback extends d<File> {
	final PlayMediaRunnable task;

	SecondDownloadCallback(PlayMediaRunnable task) {
		super();
		this.task = task;
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
	}

	@Override
	public void a(c error, String msg) {
		ToastUtil.show("下载失败");
		task.host.getActivity().onBackPressed();
	}

	@Override
	public void a(final com.lidroid.xutils.d.e<File> responseInfo) {
		// Does nothing if the fragment is being removed or has paused, because pausing clears the
		// player.
		if (!task.host.isRemoving() && task.host.mediaPlayer != null) {
			MediaPlayFragment.preparePlayer(task.host, new Surface(
					task.texture), responseInfo.a.getAbsolutePath());
			if (task.host.mediaPlayer != null
					&& !task.host.mediaPlayer.isPlaying()) {
				task.host.progressBar.setVisibility(View.GONE);
				task.host.mediaPlayer.start();
			}
		}
	}

}
