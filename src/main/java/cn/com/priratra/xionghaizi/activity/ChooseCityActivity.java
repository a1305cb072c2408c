/*
 * Hosts the city chooser by placing a RegionFragment in the container view. The fragment is built
 * from a bundle whose "type" is 2, and the fragment decides what that value selects. Incoming
 * results are passed straight to the base class.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.dialog.RegionFragment;

/**
 * 选择城市
 */
public class ChooseCityActivity extends BaseFragmentActivity{

    @Override
    protected void onGetSaveBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, RegionFragment.newInstance(bundle))
		.commit();
    }
}
