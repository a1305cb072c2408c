/*
 * Click handler that plays the file at the fragment's localPath through the shared VoicePlayer. It
 * passes along the progress bar and image view given at construction. ThumbPlayListener has the
 * same body.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.util.VoicePlayer;

final class ThumbClickListener implements View.OnClickListener {
	private final PostCommentFragment fragment;
	private final ProgressBar progressBar;
	private final ImageView imageView;
	
	ThumbClickListener(PostCommentFragment fragment,
			ProgressBar progressBar, ImageView imageView) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		VoicePlayer.getInstance(fragment.getActivity()).playUrl(
				fragment.localPath, 
				progressBar, 
				imageView);
	}
}
