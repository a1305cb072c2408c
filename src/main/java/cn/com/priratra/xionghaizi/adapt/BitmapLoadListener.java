package cn.com.priratra.xionghaizi.adapt;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.ui.photoview.PhotoView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Load callback for still pages. onResourceReady hides the page's progress bar, enables the photo
 * view and returns false; a failed load only hides the progress bar.
 */
final class BitmapLoadListener implements RequestListener<String, Bitmap> {
	final ProgressBar progressBar;
	final PhotoView photoView;
	final ImagePagerAdapter owner;

	BitmapLoadListener(ImagePagerAdapter adapter, ProgressBar bar, PhotoView view) {
		this.owner = adapter;
		this.progressBar = bar;
		this.photoView = view;
	}

	@Override
	public boolean onException(Exception e, String model, Target<Bitmap> target,
			boolean isFirstResource) {
		progressBar.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
			boolean isFromMemoryCache, boolean isFirstResource) {
		progressBar.setVisibility(View.GONE);
		photoView.enable();
		return false;
	}

}
