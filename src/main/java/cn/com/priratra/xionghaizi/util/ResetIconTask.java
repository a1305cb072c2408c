/*
 * Resets VoicePlayer's bound icon to the start image; onProgress posts it to the view so it runs
 * on that view's UI thread.
 */
package cn.com.priratra.xionghaizi.util;

import cn.com.priratra.xionghaizi.R;

/**
 * 重设音频图标
 */

final class ResetIconTask implements Runnable {

    final VoicePlayer outer;

    ResetIconTask(VoicePlayer voicePlayer) {
        this.outer = voicePlayer;
    }

    public final void run() {
        outer.imageView.setImageResource(R.drawable.ic_radio_small_start);
    }
}
