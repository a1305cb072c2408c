/*
 * Sets VoicePlayer's bound progress bar to 100; onProgress posts it to the bar.
 */
package cn.com.priratra.xionghaizi.util;

/**
 * 重设进度条
 */

final class ResetProgressTask implements Runnable {

    final VoicePlayer outer;

    ResetProgressTask(VoicePlayer voicePlayer) {
        this.outer = voicePlayer;
    }

    public final void run() {
        outer.progressBar.setProgress(100);
    }
}
