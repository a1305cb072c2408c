package cn.com.priratra.xionghaizi.adapt;

import android.view.View;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.ui.photoview.PhotoView;

 /**
  * Load callback for GIF pages. a() hides the page's progress bar, enables the photo view and
  * returns false.
  */
 final class GifLoadListener implements com.a.a.h.d<String, com.a.a.d.d.d.b_2> {
	 final ProgressBar progressBar;
	 final PhotoView photoView;
	 final ImagePagerAdapter owner;

	 GifLoadListener(ImagePagerAdapter adapter, ProgressBar bar,PhotoView view) {
		this.owner = adapter;
		this.progressBar = bar;
		this.photoView = view;
	}

	@Override
	public boolean a() {
		progressBar.setVisibility(View.GONE);
		photoView.enable();
		return false;
	} 
	
}
