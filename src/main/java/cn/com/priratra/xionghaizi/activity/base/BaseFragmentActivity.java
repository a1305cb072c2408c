/*
 * Base for the app's support-library activities. onCreate inflates getContentViewLayoutId, then
 * calls exactly one of the two abstract hooks depending on whether saved state exists, then
 * bindData, analytics setup and status-bar tinting. Back presses are routed by the fragment back
 * stack: with an empty stack the overridable onBack finishes the activity. Otherwise
 * onBackHaveFragment uses the fragment and className fields that callers register through the
 * setters. Analytics sessions follow onResume and onPause.
 */
package cn.com.priratra.xionghaizi.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.PhoneAccountFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.PhoneVerifyFragment;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterFragment;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.SystemBarHelper;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends AppCompatActivity {
	protected final String Tag = getClass().getSimpleName();
	/**
	 * Fragment consulted by onBackHaveFragment. It stays null until setFragment is called, and
	 * while null, back falls through to the default handling.
	 */
	private LazyLoadFragment fragment;
	/**
	 * Current child page of a RegisterFragment, set via setClassName. It is compared by simple
	 * class name to pick that page's own back handler.
	 */
	private Fragment className;
	protected void PrintLog(String info) {
		Log.i(Tag, info);
	}
	/**
	 * Called from onCreate instead of onGetIntentDataAndSetContentView when a saved Bundle exists,
	 * and again from onRestoreInstanceState, so it can run twice per recreation.
	 */
	protected abstract void onGetSaveBundleData(Bundle savedInstanceState);

	protected abstract void onGetIntentDataAndSetContentView();

	protected void bindData() {
		
	}

	/**
	 * Inflated in onCreate before either hook runs, so the hooks can already place fragments or
	 * look up views in it.
	 */
	protected int getContentViewLayoutId() {
		return R.layout.container;
	}
	
	/**
	 * Pads the content view by the status bar height at the top, and by the navigation bar height
	 * at the bottom only if that bar exists and sits at the bottom. A side navigation bar gives
	 * zero bottom padding.
	 */
	protected void SystemBarConfig(SystemBarHelper tintManager) {
		SystemBarHelper.SystemBarConfig config = tintManager.config;
		int statusBarHeight=0;
		int ActionBarHeight=0;
		if(config.hasStatusBar){
			statusBarHeight = config.statusBarHeight;
		}
		if (config.hasNavBar&&config.isNavigationAtBottom()) {
			ActionBarHeight = config.navigationBarHeight;
		}
		getWindow().findViewById(android.R.id.content)
		.setPadding(0, statusBarHeight, 0, ActionBarHeight);
	}

	protected void initStatus() {
		// Tinting applies only below API 21. On 19 and 20 the status bar is first made translucent
		// so the tint can show behind it; below 19 the helper is set up without translucency.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
			}
			SystemBarHelper tintManager = new SystemBarHelper(this);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled();
			// 激活导航栏设置
			tintManager.setNavigationBarTintEnabled();

			tintManager.setStatusBarTintColor(getResources().getColor(
					R.color.primary_dark));
		}
	}
	
	// 设置透明状态栏
		@TargetApi(19)
		public void setTranslucentStatus(boolean on) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (on) {
				winParams.flags |= bits;
			} else {
				// Clearing with the inverted mask leaves every other window flag unchanged.
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewLayoutId());
		// Exactly one hook runs here: restored state goes to onGetSaveBundleData, a fresh start to
		// onGetIntentDataAndSetContentView.
		if (savedInstanceState != null) {
			onGetSaveBundleData(savedInstanceState);
		} else {
			onGetIntentDataAndSetContentView();
		}
		bindData();
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		initStatus();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			onGetSaveBundleData(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Handles back when the activity's back stack is non-empty. A registered RegisterFragment with
	 * child entries lets a PhoneVerifyFragment or PhoneAccountFragment page handle back itself, or
	 * else pops one child entry. With no child entries, system back runs. Any other registered
	 * fragment is reset with onLazyReset instead, and with none registered, system back runs.
	 */
	public void onBackHaveFragment() {
		if (null != fragment) {
			if (RegisterFragment.class.getSimpleName().equals(
					fragment.getClass().getSimpleName())) {
				if(fragment.getChildFragmentManager().getBackStackEntryCount()>0){
					if (null != className&&className.getClass().getSimpleName().equals(PhoneVerifyFragment.class.getSimpleName())) {
						((PhoneVerifyFragment)className).handleBack();
					} else if(null != className&&className.getClass().getSimpleName().equals(PhoneAccountFragment.class.getSimpleName())){
						((PhoneAccountFragment)className).onBack(null);
					}else{
						fragment.getChildFragmentManager().popBackStack();
					}
				}else{
					super.onBackPressed();
				}
			} else {
				fragment.onLazyReset();
			}
		} else {
			super.onBackPressed();
		}

	}
	

	@Override 	
	public final void onBackPressed() { 	
	  // Being final, this leaves subclasses to customise back only through onBack or
	  // onBackHaveFragment.
	  if (getSupportFragmentManager().getBackStackEntryCount()==0) 	
			onBack(); 	
		else 	
			onBackHaveFragment(); } 	
	protected void onBack() {
		finish();
		// Called right after finish so the animation it sets applies to this activity closing.
		LoginNavigator.overrideTransition(this, 3);
	}
	
	
	public void setFragment(LazyLoadFragment fragment) {
		this.fragment = fragment;
	}

	public void setClassName(Fragment className) {
		this.className = className;
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops Glide's in-memory image cache when the system reports low memory.
		Glide.get(this).clearMemory();
	}

	/**
	 * Starts cls with a scale-up animation that grows from the centre of view. For example, a
	 * 200x100 view starts at (100, 50) with zero initial size.
	 */
	public void scaleUpAnimation(View view, Class<?> cls) {
		int left, top;
		left = view.getWidth() / 2;
		top = view.getHeight() / 2;
		ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, left,
				top, 0, 0);
		startNewAcitivity(options, cls);
	}

	private void startNewAcitivity(ActivityOptionsCompat options, Class<?> cls) {
		ActivityCompat.startActivity(this, new Intent(this, cls), options.toBundle());
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true; // 拦截 MENU 按键事件
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
