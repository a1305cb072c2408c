/*
 * Hosts LiveVideoFragment and forwards the isVisit, class_id, school_id and account_id extras to
 * it. A screen-dim wake lock is acquired in onResume and released in onPause. In landscape, back
 * calls setFullscreen(true) on the fragment instead of leaving.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.dialog.LiveVideoFragment;

public class LiveActivity extends BaseFragmentActivity
{

	private LiveVideoFragment liveFragment;
	
	PowerManager powerManager = null;
	WakeLock wakeLock = null;
	
	/**
	 * Left empty without calling super, so the superclass's version of this hook does not run for
	 * this screen.
	 */
	@Override
	protected void initStatus() 
	{
	}
	
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
	    // The lock is created once, here, so that onResume and onPause work on the same lock; this
	    // requires this hook to run before the first onResume.
	    wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "QZYLiveLock");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isVisit", getIntent().getBooleanExtra("isVisit", false));
		bundle.putString("class_id", getIntent().getStringExtra("class_id"));
		bundle.putString("school_id", getIntent().getStringExtra("school_id"));
		bundle.putString("account_id", getIntent().getStringExtra("account_id"));
		// The fragment reference is kept so that onBack can call it.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, liveFragment = LiveVideoFragment.newInstance(bundle)).commit();
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{
		
	}
	
	@Override
	protected void onBack() 
	{
		// Only landscape is intercepted; any other orientation falls through to the normal back
		// handling.
		boolean orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if(orientation)
		{
			liveFragment.setFullscreen(true);
		}
		else
		{
			super.onBack();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	    // Each acquire is paired with the release in onPause, because wake locks are reference
	    // counted by default and an unpaired acquire would keep the lock held.
	    wakeLock.acquire();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		wakeLock.release();
	}
}
