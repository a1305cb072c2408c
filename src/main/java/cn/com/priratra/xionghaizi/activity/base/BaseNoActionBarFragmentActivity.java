/*
 * Title-less base built on plain Activity. onCreate inflates the shared container layout and asks
 * subclasses for intent data only on a fresh start, then runs xUtils view injection and analytics
 * setup. Analytics sessions are tracked in onResume and onPause.
 */
package cn.com.priratra.xionghaizi.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import cn.com.priratra.xionghaizi.R;

import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseNoActionBarFragmentActivity extends Activity {

	protected final String tag = getClass().getSimpleName();
	
	protected abstract void onGetIntentData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this precedes
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);
		// Skipped when restoring, and no hook receives the saved Bundle, so subclasses must keep
		// intent-derived state themselves across recreation.
		if (savedInstanceState == null) {
			onGetIntentData();
		}
		// Injection runs after setContentView so annotated views can be found in the inflated
		// layout.
		ViewUtils.inject(this);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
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
