/*
 * Listener that starts playback through the activity once the MediaPlayer reports it is prepared.
 */
package cn.com.priratra.xionghaizi.activity;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerActivity activity;
	
	VideoPreparedListener(VideoPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer arg0) {
		activity.startPlay();
	}

}
