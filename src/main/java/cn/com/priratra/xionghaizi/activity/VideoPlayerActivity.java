/*
 * Full-screen player for the video at the "url" extra, using a VideoView with the custom
 * controller. Playback is requested in onCreate, while the loading bar stays up until startPlay or
 * onError hides it. The position is saved in onPause and restored with seekTo in onResume, so
 * leaving and returning continues where playback stopped.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import cn.com.priratra.xionghaizi.R;

/**
 * 播放视频
 */
public class VideoPlayerActivity extends ActionBarActivity implements View.OnTouchListener {
    VideoView videoView;
    ProgressBar progressBar;
    VideoMediaController mediaController;//视频控制器
    /**
     * Holds the value of VideoView.getCurrentPosition in milliseconds. It is 0 until the first
     * pause, so the first onResume seeks to the start.
     */
    int savedPosition = 0;//保存视频播放的位置

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//如果是垂直屏幕
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();//设置全屏
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.player);
        //初始化VideoView控件
        videoView = (VideoView) findViewById(R.id.videoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mediaController = new VideoMediaController(VideoPlayerActivity.this);
        videoView.setMediaController(mediaController);
        // Both listeners receive this activity; startPlay and onError are package-private so that
        // they can be called from outside the activity.
        videoView.setOnErrorListener(new VideoErrorListener(VideoPlayerActivity.this));
        videoView.setOnPreparedListener(new VideoPreparedListener(VideoPlayerActivity.this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.requestFocus();//初始化获取焦点
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        savedPosition = videoView.getCurrentPosition();//记录当前播放的位置
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();//暂停播放
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called again there with
        // savedPosition still 0.
        videoView.seekTo(savedPosition);//跳转记录的位置进行播放
        videoView.start();
    }

    /**
     * The video is prepared: the loading bar goes and playback starts.
     */
    void startPlay() {
        progressBar.setVisibility(View.GONE);
        videoView.start();
    }

    /**
     * The video cannot be played: the loading bar goes and the user is told.
     */
    void onError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves each touch to the view's normal handling.
        return false;
    }
    
}
