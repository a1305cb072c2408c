/*
 * Hosts a RegionFragment in R.id.container and passes it a bundle whose int "type" is 2. The
 * result and saved-state hooks only defer to the superclass or do nothing.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.dialog.RegionFragment;

public class ChooseRegionActivity extends BaseFragmentActivity
{
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		// replace() removes any fragment already in R.id.container, so the region fragment is the
		// only one shown there.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, RegionFragment.newInstance(bundle))
				.commit();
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
