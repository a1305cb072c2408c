/*
 * Plays back a video file named by the "path" extra and lets the user either return to
 * FFmpegRecorderActivity or accept the clip. onCreate binds the views, sizes the preview's parent
 * to a square as wide as the screen, and creates the MediaPlayer. The player gets its data source
 * only once the TextureView reports its texture in onSurfaceTextureAvailable. Taps on the play
 * icon and on the video toggle playback, onStop pauses, and onDestroy releases the player and the
 * surface. Accepting the clip returns the path to the caller as a RESULT_OK extra.
 */
package cn.com.priratra.xionghaizi.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.qd.recorder.FFmpegRecorderActivity;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FFmpegPreviewActivity extends BaseFragmentActivity implements OnCompletionListener, SurfaceTextureListener,
		OnClickListener  {
	private TextureView previewTexture;
	private MediaPlayer mediaPlayer;
	private Surface surface;
	/**
	 * Static, so every instance shares it; it is set from the intent in onCreate and read both
	 * when the surface is ready and when the clip is accepted.
	 */
	public static String previewPath;
	private ImageView playButton;
	private TextView cancelButton;
	private Button nextButton; 

	/**
	 * Shared by back handling and the cancel view: it stops playback, opens the recorder activity,
	 * and finishes this one.
	 */
	private void returnToRecorder() {
		mediaPlayer.stop();
		Intent intent = new Intent(this,FFmpegRecorderActivity.class);
		startActivity(intent);
		LoginNavigator.overrideTransition(this, 1);
		finish();
	}

	@Override
	protected void onBack() 
	{
		returnToRecorder();
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		{
		case R.id.play_cancel:
			returnToRecorder();
			break;
		case R.id.play_next:
			// Reuses the launching intent as the result and adds "path", so the caller receives
			// the previewed file's location together with its own extras.
			intent = this.getIntent();
			intent.putExtra("path", previewPath); 
			this.setResult(RESULT_OK, intent); 
			this.finish();
			break;
		case R.id.previre_play:
			// start() runs only when the player is not already playing, but the icon is hidden in
			// either case.
			if (!mediaPlayer.isPlaying()) 
			{
				mediaPlayer.start();
			}
			playButton.setVisibility(View.GONE);
			break;
		// A tap on the video pauses it and shows the icon again; a tap while it is paused does
		// nothing, so resuming is left to the play icon.
		case R.id.preview_video:
			if (mediaPlayer.isPlaying()) 
			{
				mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
			}
			break;
		}
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		playButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ffmpeg_preview);
		
		cancelButton = (TextView) findViewById(R.id.play_cancel);
		cancelButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.play_next);
		nextButton.setOnClickListener(this);
		
		// The parent becomes a square whose side is the screen width; for example, a
		// 1080-pixel-wide display gives a 1080×1080 preview area.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		previewTexture = (TextureView) findViewById(R.id.preview_video);
		RelativeLayout previewTextureParent = (RelativeLayout) findViewById(R.id.preview_video_parent);
		RelativeLayout.LayoutParams textureParentLlayoutParams = (LayoutParams) previewTextureParent.getLayoutParams();
		int width = displayMetrics.widthPixels;
		textureParentLlayoutParams.width = width;
		textureParentLlayoutParams.height = width;
		previewTextureParent.setLayoutParams(textureParentLlayoutParams);
		previewTexture.setSurfaceTextureListener(this);
		previewTexture.setOnClickListener(this);
		
		previewPath =  this.getIntent().getStringExtra("path");
		playButton = (ImageView) findViewById(R.id.previre_play);
		playButton.setOnClickListener(this);
		
		// At this point the player has no source; it stays idle until the texture becomes
		// available.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	protected void onStop() 
	{
		// Pausing rather than stopping keeps the player prepared, so playback can resume later
		// with just start() from the play icon.
		if (mediaPlayer.isPlaying()) 
		{
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		// The null check covers a texture that never became available, in which case no Surface
		// wrapper was created.
		mediaPlayer.release();
		if (surface != null) 
		{
			surface.release();
		}
		super.onDestroy();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) 
	{
		// Any Surface from an earlier texture is released before the new one is wrapped, so only
		// one wrapper is held at a time.
		if (surface != null) 
		{
			surface.release();
		}
		surface = new Surface(surfaceTexture);
		try 
		{
			// reset() returns the player to idle so setDataSource is allowed even after an earlier
			// prepare; the steps follow MediaPlayer's required order of source, then surface, then
			// prepare.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(previewPath);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			// After the synchronous prepare(), this positions playback at the start without
			// starting it; playback waits for the play icon.
			mediaPlayer.seekTo(0);
		} 
		catch (Exception e) 
		{
			Log.e("FFmpegPreviewActivity", "Unable to prepare preview: " + previewPath, e);
			playButton.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) 
	{
		// Returning false means the TextureView does not release the SurfaceTexture itself;
		// responsibility for calling release() stays with this listener.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,int height) 
	{
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) 
	{
	}
	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {
		
	}
	@Override
	protected void onGetIntentDataAndSetContentView() {
		
	}
}
