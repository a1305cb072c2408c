/*
 * Shows LoginFragment in R.id.container. On back it finishes, and only when
 * LoginNavigator.visitorMode is set does it then apply transition 5.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.dialog.LoginFragment;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

public class HomeActivity extends BaseFragmentActivity
{
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.container, LoginFragment.newInstance()).commit();
	}
	
	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState){
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onBack()
	{
		// Back handling always finishes here; the visitorMode flag only decides whether transition
		// 5 is applied afterwards.
		finish();
		if(LoginNavigator.visitorMode)
			LoginNavigator.overrideTransition(this, 5);
	}
}
