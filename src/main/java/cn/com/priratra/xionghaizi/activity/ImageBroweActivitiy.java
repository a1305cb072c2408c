/*
 * Displays a single image, which Glide loads from the "imagepath" extra into a PhotoView; the
 * fields are bound by xUtils injection after the layout is set. On Lollipop and later the window
 * is drawn edge to edge with transparent status and navigation bars. On back, newer platforms use
 * finishAfterTransition so that a reverse activity transition can play.
 */
package cn.com.priratra.xionghaizi.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.ui.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ImageBroweActivitiy extends BaseFragmentActivity
{
	@ViewInject(R.id.pb_loadimage)
	ProgressBar loadingBar;

	@ViewInject(R.id.iv_photo)
	PhotoView photoView;

	@SuppressLint("InlinedApi")
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		// The translucent flags are cleared because they would override the bar colors set below.
		// The layout flags let content draw under both bars, which are then painted transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		setContentView(R.layout.imagebrowser);
		// Injection has to follow setContentView, because only then do the annotated ids exist for
		// photoView to be found before Glide targets it.
		com.lidroid.xutils.ViewUtils.inject(this);
		Glide.with(this).load(getIntent().getStringExtra("imagepath"))
				.listener(new ImageLoadListener(this)).into(photoView);
	}
	
	@Override
	protected void onBack() {
		// From SDK 17 up, the transition-aware finish is used; below Lollipop, ActivityCompat
		// itself falls back to a plain finish().
		if (Build.VERSION.SDK_INT > 16) { 
			android.support.v4.app.ActivityCompat.finishAfterTransition(this); 
		}else{
			super.onBack();
		}
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{

	}

}
