/*
 * Shows PhoneAddrFragment in R.id.container with "isChooseMode" set to true in its arguments. The
 * remaining overrides only call the superclass or are empty.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.PhoneAddrFragment;

public class ConstactsActivity extends BaseFragmentActivity
{
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		Bundle bundle=new Bundle();
		bundle.putBoolean("isChooseMode",true);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container, PhoneAddrFragment.newInstance(bundle))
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
