package cn.com.priratra.xionghaizi.activity.diy;

import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.diy.UploadWorkFragment;

/**
 * Hosts the DIY work upload (UploadWorkFragment); the launching intent's extras (the picture's
 * "url") become the fragment's arguments.
 */
public class UpdateDiyActivity extends BaseFragmentActivity {
	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {

	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		// Only on a fresh start, so recreation doesn't add the fragment twice.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, UploadWorkFragment.newInstance(getIntent().getExtras())).commit();
	}
}
