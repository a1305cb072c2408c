/*
 * Activity on the HTTP base whose hooks all have empty bodies, so it shows only the base container
 * layout and ignores request results.
 */
package cn.com.priratra.xionghaizi.activity.diy;

import android.os.Bundle;
import android.os.Message;

import cn.com.priratra.xionghaizi.activity.base.BaseHttpFragmentActivity;

public class DiyClassesNewActivity extends BaseHttpFragmentActivity {

	@Override
	public void onGetSaveBundleData(Bundle savedInstanceState) {
		
	}

	@Override
	public void onGetIntentDataAndSetContentView() {
		 
		 
		 
	}
	@Override
	public final void onHttpSuccess(Message msg) {	
	}
	@Override
	public final void onHttpFailure(Message msg) {
	}

}
