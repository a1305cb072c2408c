/*
 * Hosts AccountInfoFragment in the base container layout. On Android 5.0 and later it closes with
 * the activity's exit transition instead of the base finish animation.
 */
package cn.com.priratra.xionghaizi.activity.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.AccountInfoFragment;

public class MyInformationActivity extends BaseFragmentActivity {

	@Override
	public void onGetSaveBundleData(Bundle savedInstanceState) {

	}

	@Override
	@TargetApi(21)
	public void onBack() {
		// finishAfterTransition exists only from API 21, so older devices fall back to the base
		// finish plus transition override.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			finishAfterTransition();
		} else {
			super.onBack();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetIntentDataAndSetContentView() {
		// Runs only on a fresh create; after recreation the fragment manager re-adds the fragment,
		// so no second copy is placed.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, AccountInfoFragment.newInstance()).commit();
	}
}
