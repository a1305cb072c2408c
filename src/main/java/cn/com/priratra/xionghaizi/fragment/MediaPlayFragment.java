/*
 * Plays one video full screen on a TextureView, looping, and a tap on the video goes back. The
 * source is a local path or an http URL from the arguments. setViewData creates the player and
 * registers the listeners. Once a surface texture exists, a PlayMediaRunnable is posted to a
 * Handler; it finds or downloads the file and calls preparePlayer. onPause releases the player and
 * sets it to null. onResume builds a fresh player and posts the runnable again if the texture is
 * ready, so playback restarts from zero after each resume. Package-visible fields let the runnable
 * and download callbacks read and change the player, path and progress bar.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;
import cn.com.priratra.xionghaizi.http.download.DownloadManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class MediaPlayFragment extends BaseFragment implements
		MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener,
		View.OnClickListener {
	String path;
	/**
	 * Null after onPause or onDestroyView, so every user checks it first.
	 */
	MediaPlayer mediaPlayer;
	DownloadManager downloadManager;

	@ViewInject(R.id.preview_video)
	private TextureView textureView;
	@ViewInject(R.id.progressBar1)
	ProgressBar progressBar;

	public static MediaPlayFragment newInstance(String u) {
		Bundle b = new Bundle();
		b.putString("path", u);
		MediaPlayFragment f = new MediaPlayFragment();
		f.setArguments(b);
		return f;
	}

	// Loads the source into the player on the given surface, unless the fragment is going away
	static void preparePlayer(MediaPlayFragment fragment, Surface surface,
			String source) {
		if (fragment.mediaPlayer != null && !fragment.isHidden()
				&& !fragment.isRemoving() && !fragment.isDetached()) {
			try {
				// reset puts the player back in the idle state, the only state where setDataSource
				// is allowed, so a player that was already prepared can take a new source.
				fragment.mediaPlayer.reset();
				fragment.mediaPlayer
						.setAudioStreamType(AudioManager.STREAM_MUSIC);
				fragment.mediaPlayer.setDataSource(source);
				fragment.mediaPlayer.setSurface(surface);
				fragment.mediaPlayer.setLooping(true);
				// prepare is synchronous and blocks the calling thread until the media is ready;
				// seekTo(0) then sets the start position for start.
				fragment.mediaPlayer.prepare();
				fragment.mediaPlayer.seekTo(0);
			} catch (Exception e) {
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), String.valueOf(e.getMessage()),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview_video:
			getActivity().onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onDestroyView() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// With textureView set to null, onResume can no longer build a new player for this view.
		mediaPlayer = null;
		textureView = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		if (mediaPlayer != null) {
			// Releasing frees the decoder. The field then becomes null, so a download that
			// finishes later skips playback.
			mediaPlayer.release();
		}
		mediaPlayer = null;
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only after onPause has dropped the player while the view still exists. If the
		// texture is not ready yet, onSurfaceTextureAvailable posts the runnable later.
		if (mediaPlayer == null && textureView != null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			if (textureView.isAvailable()) {
				new Handler().post(new PlayMediaRunnable(this, textureView.getSurfaceTexture()));
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		new Handler().post(new PlayMediaRunnable(this, surface));
	}
	
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false leaves the release of the SurfaceTexture to the app instead of the
		// TextureView.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
		// getArguments is null if the fragment was not made through newInstance, and this line
		// would then throw.
		path = getArguments().getString("path");
		View view = inflater.inflate(R.layout.fragment_paly_media, container,
				false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void setViewData(Bundle savedInstanceState) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		textureView.setSurfaceTextureListener(this);
		textureView.setOnClickListener(this);
	}
}
