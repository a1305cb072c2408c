/*
 * Handles a tap on a comment's voice attachment by asking the shared VoicePlayer to toggle
 * playback for that reply.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.entity.Comment;
import cn.com.priratra.xionghaizi.util.VoicePlayer;

final class VoiceClickListener implements View.OnClickListener {
    private final CommentAdapter adapter;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Comment data;

    VoiceClickListener(CommentAdapter adapter, Comment d, ProgressBar progressBar, ImageView imageView) {
        this.adapter = adapter;
        this.data = d;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The reply id passed here matches the id CommentAdapter uses in bindViews, so the player
        // updates the same progress bar and icon.
        VoicePlayer playerUtil = VoicePlayer.getInstance(adapter.context);
        playerUtil.toggle(data.getReplay_id(), data.getVoicelist(),
                progressBar, imageView);
    }
}
