package cn.com.priratra.xionghaizi.fragment;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.http.download.DownloadService;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

final class PlayMediaRunnable implements Runnable {
	final MediaPlayFragment host;
	final SurfaceTexture texture;

	PlayMediaRunnable(final MediaPlayFragment host, final SurfaceTexture surface) {
		this.host = host;
		this.texture = surface;
	}

	@Override
	public void run() {
		if (host.path.startsWith("http://")) {
			host.downloadManager = DownloadService.getInstance(host
					.getActivity());
			try {
				final DownloadInfo info = host.downloadManager
						.findByUrl(host.path);
				if (info == null) {
					// Each new download gets a new file, video/<current millis>.qzy under
					// AppPaths.fileDir, so an earlier file is never overwritten.
					host.downloadManager.addTask(host.path, "ceshi",
							AppPaths.fileDir + "/video/"
									+ System.currentTimeMillis() + ".qzy",
							new FirstDownloadCallback(this));
				} else {
					if (info.state == HttpHandler.State.SUCCESS) {
						final File f = new File(info.savePath);
						// Play the finished download if its file is still there, else fetch it again
						if (f.exists()) {
							MediaPlayFragment.preparePlayer(host, new Surface(
									texture), info.savePath);
							if (host.mediaPlayer != null
									&& !host.mediaPlayer.isPlaying()) {
								host.progressBar.setVisibility(View.GONE);
								host.mediaPlayer.start();
							}

						} else {
							host.downloadManager.delete(info);
							host.downloadManager.addTask(
									host.path,
									"ceshi",
									AppPaths.fileDir + "/video/"
											+ System.currentTimeMillis()
											+ ".qzy",
									new SecondDownloadCallback(this));
						}
					} else {
						// Any state other than SUCCESS, such as a stopped or failed record, is
						// thrown away and the download starts again from scratch.
						host.downloadManager.delete(info);
						host.downloadManager
								.addTask(host.path, "ceshi",
										AppPaths.fileDir
												+ "/video/"
												+ System.currentTimeMillis()
												+ ".qzy",
										new ThirdDownloadCallback(this));
					}
				}
			} catch (final DbException e) {
				// A failed record lookup only hides the spinner, and the player stays unprepared.
				e.printStackTrace();
				host.progressBar.setVisibility(View.GONE);
			}
		} else {
			MediaPlayFragment.preparePlayer(host, new Surface(texture),
					host.path);
			if (host.mediaPlayer != null && !host.mediaPlayer.isPlaying()) {
				host.progressBar.setVisibility(View.GONE);
				host.mediaPlayer.start();
			}
		}
	}
}
