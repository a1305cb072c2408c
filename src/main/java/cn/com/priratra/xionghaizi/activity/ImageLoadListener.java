/*
 * Glide listener for the image browser. When the image is ready, it hides the loading bar and
 * enables the photo view; a load exception leaves both as they are.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener implements RequestListener<String, GlideDrawable>{
	final ImageBroweActivitiy activity;
	
	ImageLoadListener(ImageBroweActivitiy activity){
		this.activity = activity;
	}

	@Override
	public final boolean onException(Exception e, String model, Target<GlideDrawable> target,
			boolean isFirstResource) {
		// Returning false lets Glide go on with its default handling of the failure on the target.
		return false;
	}

	@Override
	public final boolean onResourceReady(GlideDrawable resource, String model,
			Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		activity.loadingBar.setVisibility(View.GONE);
		activity.photoView.enable();
		// Returning false lets Glide set the loaded drawable on the target as usual.
		return false;
	}
	
}
