/*
 * Shows DiyCourseFragment, and when launched with a data URI that carries both diy_classid and
 * diy_classname query parameters, immediately starts DiyClassesActivity with them as extras. Back
 * navigation first calls DensityUtil.removeActivity and then reads DensityUtil's activity count:
 * at 1 or less it opens MainActivity before finishing, otherwise it just finishes.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.activity.diy.DiyClassesActivity;
import cn.com.priratra.xionghaizi.fragment.diy.DiyCourseFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

public class DiyActivity extends BaseFragmentActivity
{

	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.container, DiyCourseFragment.newInstance())
				.commit();
		// The data string is checked before getData() is dereferenced, so an intent with no URI
		// never reaches the query lookups.
		if(!StringUtils.isEmpty(getIntent().getDataString())){
			String   diyClassesID=getIntent().getData().getQueryParameter("diy_classid");
			String   diyClassesName=getIntent().getData().getQueryParameter("diy_classname");
			//判断获得的2个参数，都不为空
			if((! StringUtils.isEmpty(diyClassesID)) && (! StringUtils.isEmpty(diyClassesName)))
			{
				// The keys are renamed on the way through: the query's diy_classid becomes the
				// extra "diyclassesID" and diy_classname becomes "diyclassesName".
				Bundle bundle = new Bundle();
				bundle.putString("diyclassesID",diyClassesID);
				bundle.putString("diyclassesName",diyClassesName);
				Intent intent = new Intent(this, DiyClassesActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				LoginNavigator.overrideTransition(this, 1);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onBack()
	{
		DensityUtil.removeActivity(this);
		// With a count of 0 or 1, MainActivity is started and transition 1 is applied before
		// finish(); otherwise finish() runs first and transition 3 follows it.
		if(DensityUtil.getActivityCount(this) <= 1){
			startActivity(new Intent(this,MainActivity.class));
			LoginNavigator.overrideTransition(this, 1);
			finish();
		}else{
			finish();
			LoginNavigator.overrideTransition(this, 3);
		}
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{	
	}

}
