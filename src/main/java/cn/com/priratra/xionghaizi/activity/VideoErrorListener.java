/*
 * MediaPlayer error listener that hands the error to the activity. It returns false, so Android
 * then also calls the player's completion listener.
 */
package cn.com.priratra.xionghaizi.activity;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerActivity activity;
	
	VideoErrorListener(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		activity.onError();
		return false;
	}

}
