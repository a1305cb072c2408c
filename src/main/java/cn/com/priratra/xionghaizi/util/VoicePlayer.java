/*
 * Plays one Speex voice clip at a time, for a post or a URL, and shows its state on a bound icon
 * and progress bar. One shared instance holds the decoder, the playing flag, the clip key and the
 * views, and starting another clip stops the previous decoder and resets the old views first.
 * toggle plays a local file directly; otherwise it plays a finished download or queues one, and
 * VoiceDownloadCallback starts playback when the download completes. The decoder reports progress
 * through onProgress, which clears playing at 100 and resets the views.
 */
package cn.com.priratra.xionghaizi.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.RecoverySystem;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.http.download.DownloadManager;
import cn.com.priratra.xionghaizi.http.download.DownloadService;

import java.io.File;

public final class VoicePlayer implements RecoverySystem.ProgressListener {
    private static VoicePlayer instance;
    private static DownloadManager downloadManager;

    private com.gauss.recorder.SpeexPlayer player;
    private boolean playing = false;
    private long playingId;
    private String playingUrl;
    ImageView imageView;
    ProgressBar progressBar;

    private VoicePlayer(Context context) {
        downloadManager = DownloadService.getInstance(context);
    }

    public static VoicePlayer getInstance(Context context) {
        // A new instance replaces the old one whenever either static is null, and the constructor
        // reassigns the static downloadManager from the given context.
        if (instance == null || downloadManager == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    /**
     * Does nothing unless a clip is playing. Afterwards playingId is -1 and both views are
     * unbound, so later progress callbacks update no view.
     */
    public final void stop() {
        if (playing) {
            playing = false;
            playingId = -1;
            player.speexdec.stopDecode();
            if (imageView != null)
                imageView.setImageResource(R.drawable.ic_radio_small_start);
            if (progressBar != null)
                progressBar.setProgress(100);
            progressBar = null;
            imageView = null;
        }
    }

    public final void bindViews(long postId, ProgressBar progressBar, ImageView imageView) {
        // Views are taken over only for the post that is playing, and the stop icon is shown;
        // calls for any other post are ignored.
        if (playing && playingId == postId) {
            imageView.setImageResource(R.drawable.ic_radio_small_start_stop);
            this.progressBar = progressBar;
            this.imageView = imageView;
        }
    }

    public final void toggle(long postId, PostVoice postVoice, ProgressBar progressBar, ImageView imageView) {
        // A second toggle on the playing post stops it. A different post first stops the current
        // decoder and resets the old views, then binds the new ones.
        if (playing && playingId == postId) {
            stop();
        } else {
            if (playing && playingId != postId) {
                if (player != null)
                    player.speexdec.stopDecode();
                if (this.imageView != null)
                    this.imageView.setImageResource(R.drawable.ic_radio_small_start);
                if (VoicePlayer.this.progressBar != null)
                    this.progressBar.setProgress(100);
            }
            playingId = postId;
            this.progressBar = progressBar;
            this.imageView = imageView;

            // A clip with a local file plays at once; otherwise its remote URL goes through the
            // download manager.
            if (!StringUtils.isEmpty(postVoice.getLocal_url())) {
                player = new com.gauss.recorder.SpeexPlayer(postVoice.getLocal_url());

                player.addOnMetadataListener(this);
                player.startPlay();
                playing = true;
                this.imageView.setImageResource(R.drawable.ic_radio_small_start_stop);
            } else {
                try {
                    DownloadInfo downloadInfo = downloadManager.findByUrl(postVoice.getVoice_url());
                    if (downloadInfo == null) {
                        // A new download is saved under fileDir/voice with a millisecond timestamp
                        // as its name, and its callback plays the file when it finishes.
                        downloadManager.addTask(postVoice.getVoice_url(), "ceshi", AppPaths.fileDir + "/voice/" + System.currentTimeMillis() + ".spx", new VoiceDownloadCallback());
                    } else {
                        com.lidroid.xutils.http.HttpHandler.State state = downloadInfo.state;
                        // A finished download whose file still exists is played. A missing file
                        // resumes the download, and any other state deletes the record and starts
                        // over.
                        if (state == com.lidroid.xutils.http.HttpHandler.State.SUCCESS) {
                            File file = new File(downloadInfo.savePath);
                            if (file.exists()) {
                                if (player != null) {
                                    player.speexdec.stopDecode();
                                }

                                player = new com.gauss.recorder.SpeexPlayer(downloadInfo.savePath);
                                player.addOnMetadataListener(this);
                                player.startPlay();
                                playing = true;
                                this.imageView.setImageResource(R.drawable.ic_radio_small_start_stop);
                            } else {
                                downloadManager.resume(downloadInfo, new VoiceDownloadCallback());
                            }
                        } else {
                            downloadManager.delete(downloadInfo);
                            downloadManager.addTask(postVoice.getVoice_url(), "ceshi", AppPaths.fileDir + "/voice/" + System.currentTimeMillis() + ".spx", new VoiceDownloadCallback());
                        }
                    }
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void playUrl(String url, ProgressBar progressBar, ImageView imageView) {
        // Another clip playing is stopped first; a tap on the clip that is playing stops it.
        if (playing && !url.equals(playingUrl)) stop();
        // Because the line above already stops a different clip, reaching here while playing means
        // the same URL was tapped again.
        if (playing && url.equals(playingUrl)) {
            stop();
        } else {
            if (playing && !url.equals(playingUrl)) {
                if (this.imageView != null)
                    this.imageView.setImageResource(R.drawable.ic_radio_small_start);
                if (VoicePlayer.this.progressBar != null)
                    this.progressBar.setProgress(100);
            }
            playingUrl = url;
            this.progressBar = progressBar;
            this.imageView = imageView;

            // The URL is handed straight to the decoder with no download step; playing is set
            // before startPlay.
            player = new com.gauss.recorder.SpeexPlayer(url);
            player.addOnMetadataListener(this);
            playing = true;
            player.startPlay();
        }

    }

    @Override
    public void onProgress(int progress) {
        // At 100 the clip is over: playing is cleared, and the icon and bar resets are posted to
        // each view. The views stay bound, unlike in stop.
        if (progress == 100) {
            playing = false;
            if (imageView != null) imageView.post(new ResetIconTask(this));
            if (progressBar != null) progressBar.post(new ResetProgressTask(this));
        }
        if (progressBar != null) progressBar.setProgress(progress);
    }

    /**
     * Reports a download on the views bound at the time of the callback and plays the file once
     * the download succeeds.
     */
    private final class VoiceDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File> {
        public VoiceDownloadCallback() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
            // A failed download resets the icon and bar, and nothing is played.
            if (imageView != null)
                imageView.setImageResource(R.drawable.ic_radio_small_start);
            if (progressBar != null)
                progressBar.setProgress(100);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Expects both views to be bound, as toggle binds them before queuing the task. The
            // loading drawable must be an AnimationDrawable for the cast and start to work.
            progressBar.setProgress(0);
            imageView.setImageResource(R.drawable.progress_load_voice);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }

        @Override
        public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
            // 下载完成后直接播放
            if (player != null) {
                player.speexdec.stopDecode();
            }

            // Plays the downloaded file from the result's path and shows the stop icon.
            player = new com.gauss.recorder.SpeexPlayer(responseInfo.result.getAbsolutePath());
            player.addOnMetadataListener(VoicePlayer.this);
            playing = true;
            imageView.setImageResource(R.drawable.ic_radio_small_start_stop);
            player.startPlay();
        }
    }
}
