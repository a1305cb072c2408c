/*
 * Click handler that passes the post's topic id and voice list to VoicePlayer.toggle, along with
 * the progress bar and image view given at construction. Unlike the compose screen's thumb
 * listeners, it calls toggle rather than playUrl.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.util.VoicePlayer;

final class VoicePlayClickListener implements View.OnClickListener {
	private final PostDetailFragment fragment;
	private final ProgressBar progressBar;
	private final ImageView imageView;

	VoicePlayClickListener(PostDetailFragment fragment,
			ProgressBar progressBar, ImageView imageView) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		VoicePlayer.getInstance(fragment.getActivity()).toggle(
				fragment.post.getTopic_id(), 
				fragment.post.getVoicelist(), 
				progressBar,
				imageView);
	}

}
