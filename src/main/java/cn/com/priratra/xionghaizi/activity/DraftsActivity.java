/*
 * Shows DraftsFragment, and on back returns the launching intent as a RESULT_OK result before the
 * superclass's back handling runs.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.DraftsFragment;

public class DraftsActivity extends BaseFragmentActivity 
{
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.container, DraftsFragment.newInstance()).commit();
	}

	@Override
	protected void onBack()
	{
		// The result is set before super.onBack() so that it is already in place if that call
		// finishes the activity; the caller gets its own launch intent back as the data.
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		super.onBack();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{	
	}
}
