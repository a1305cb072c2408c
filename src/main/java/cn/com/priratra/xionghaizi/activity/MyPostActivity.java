/*
 * Hosts the user's post list: the screen's only content is a MyPostFragment placed into
 * R.id.container, with the launching intent's extras passed on as the fragment's arguments.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.MyPostFragment;

public class MyPostActivity extends BaseFragmentActivity {
	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		// Replace drops any fragment already in the container, so one list is shown even if this
		// runs again.
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.container,
				Fragment.instantiate(this, MyPostFragment.class.getName(),
						getIntent().getExtras())).commit();
	}

	@Override
	protected void onGetSaveBundleData(Bundle bundle)
	{

	}

}
