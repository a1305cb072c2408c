/*
 * Hosts DiyClassesFragment in the base container and hands it the launching intent's extras on a
 * fresh start. After recreation, the fragment manager restores the fragment with the arguments it
 * was created with.
 */
package cn.com.priratra.xionghaizi.activity.diy;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.diy.DiyClassesFragment;

public class DiyClassesActivity extends BaseFragmentActivity {
	@Override
	public void onGetSaveBundleData(Bundle savedInstanceState) {
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onGetIntentDataAndSetContentView() {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, DiyClassesFragment.newInstance(getIntent().getExtras())).commit();
	}
}
