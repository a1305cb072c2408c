package cn.com.priratra.xionghaizi.activity;

import android.view.View;

import com.a.a.h.d;
import com.a.a.d.d.b.b_2;

final class ImageLoadListener implements d<String, b_2>{
	final ImageBroweActivitiy activity;
	
	ImageLoadListener(ImageBroweActivitiy activity){
		this.activity = activity;
	}

	@Override
	public final boolean a() {
		// When this callback fires, the loading bar hides and the photo view is enabled.
		activity.loadingBar.setVisibility(View.GONE);
		activity.photoView.enable();
		return false;
	}
	
}
