package cn.com.priratra.xionghaizi.adapt;

import android.view.View;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.ui.photoview.PhotoView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

 /**
  * Load callback for GIF pages. onResourceReady hides the page's progress bar, enables the photo
  * view and returns false; a failed load only hides the progress bar.
  */
 final class GifLoadListener implements RequestListener<String, GifDrawable> {
	 final ProgressBar progressBar;
	 final PhotoView photoView;
	 final ImagePagerAdapter owner;

	 GifLoadListener(ImagePagerAdapter adapter, ProgressBar bar,PhotoView view) {
		this.owner = adapter;
		this.progressBar = bar;
		this.photoView = view;
	}

	@Override
	public boolean onException(Exception e, String model, Target<GifDrawable> target,
			boolean isFirstResource) {
		progressBar.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target,
			boolean isFromMemoryCache, boolean isFirstResource) {
		progressBar.setVisibility(View.GONE);
		photoView.enable();
		return false;
	} 
	
}
