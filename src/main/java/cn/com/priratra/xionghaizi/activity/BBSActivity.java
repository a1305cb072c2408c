/*
 * Hosts the community screen by putting a new CommunityFragment into the container view; it reads
 * no intent extras and no saved state.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.CommunityFragment;

/**
 * 社区
 */
public class BBSActivity extends BaseFragmentActivity {

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, CommunityFragment.newInstance()).commit();
	}
}
