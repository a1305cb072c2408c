/*
 * Downloads and plays Speex voice clips while switching an ImageView between a playing animation
 * and an idle image. VoiceDownloadCallback drives it. onStart starts the animation, and onSuccess
 * stops any clip still playing, then plays the file with this object as progress listener. At 100,
 * onProgress clears loading and posts VoiceResetTask to restore the idle image. stopLoading ends
 * playback early.
 */
package cn.com.priratra.xionghaizi.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.RecoverySystem;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.http.download.DownloadManager;
import cn.com.priratra.xionghaizi.http.download.DownloadService;

import java.io.File;

public final class VoiceProgressLoader implements RecoverySystem.ProgressListener {
	public static DownloadManager downloader;
	private static VoiceProgressLoader instance;
	public com.gauss.recorder.SpeexPlayer player;
	public long lastTimestamp;
	public ImageView imageView;
	public boolean loading = false; // 记录当前是否正在播放音频
	public int loadingAnimation = R.drawable.progress_load_voice1; // 播放时动画
	// 正常显示的图片
	private int defaultIdleImage = R.drawable.progress_load_voice1_3;
	/**
	 * Public so callers can choose it per view. It is restored after playback ends, fails or is
	 * stopped.
	 */
	public int idleImage = R.drawable.progress_load_voice1_3;

	private VoiceProgressLoader(Context context) {
		downloader = DownloadService.getInstance(context);
	}

	/**
	 * Builds a new instance when either static is null, which also refreshes the downloader. It is
	 * not synchronized, so it is meant to be called from one thread.
	 */
	public static VoiceProgressLoader getInstance(Context context) {
		if (instance == null || downloader == null)
			instance = new VoiceProgressLoader(context);
		return instance;
	}

	/**
	 * Does nothing unless a clip is playing. player is non-null then, because only onSuccess sets
	 * loading to true, right after creating it.
	 */
	public void stopLoading() {
		if (loading) {
			loading = false;
			lastTimestamp = -1;
			player.speexdec.stopDecode(); // 停止播放
			if (imageView != null)
				// 恢复正常状态
				imageView.setImageResource(idleImage);
		}
	}

	public final class VoiceDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File> {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
		}

		@Override
		public void onFailure(com.lidroid.xutils.exception.HttpException cause, String msg) {
			if (imageView != null)
				// 恢复正常状态
				imageView.setImageResource(idleImage);
		}

		@Override
		public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
			// Stops the previous clip's decoder before player is replaced, so two clips never play
			// at once.
			if (player != null)
				player.speexdec.stopDecode();
			File file = response.result;
			player = new com.gauss.recorder.SpeexPlayer(file.getAbsolutePath());
			player.addOnMetadataListener(VoiceProgressLoader.this);
			loading = true;
			player.startPlay();
		}

		@Override
		public void onStart() {
			super.onStart();
			// The cast requires loadingAnimation to be an animation-list drawable.
			if (imageView != null) {
				// 设置为正在播放动画
				imageView.setImageResource(loadingAnimation);
				((AnimationDrawable) imageView.getDrawable()).start();
			}
		}

	}

	@Override
	public void onProgress(int progress) {
		// Only a report of exactly 100 counts as finished. Posting runs the image change on the
		// view's thread, whichever thread reports progress.
		if (progress == 100) {
			loading = false;
			if (imageView != null)
				// 延时设置默认正常图片
				imageView.post(new VoiceResetTask(this));
		}
	}
}
