package cn.com.priratra.xionghaizi.activity.diy;

import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.diy.DiyShowFragment;

/**
 * Hosts the DIY works list (DiyShowFragment).
 */
public class ShowDiyActivity extends BaseFragmentActivity {
	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {

	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		// Only on a fresh start, so recreation doesn't add the fragment twice.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, DiyShowFragment.newInstance()).commit();
	}
}
