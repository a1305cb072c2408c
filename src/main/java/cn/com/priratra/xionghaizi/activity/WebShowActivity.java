/*
 * Hosts a WebFragment built from the launch extras.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.WebFragment;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

public class WebShowActivity extends BaseFragmentActivity {


    @Override
    protected void onBack() {
        // A task count of 1 or less (for example 1) means nothing lies beneath. MainActivity is
        // then started with transition 1 and this activity finishes, so back lands on the main
        // screen instead of leaving the app. With two or more activities, the base back handling
        // runs.
        if (DensityUtil.getActivityCount(this) <= 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            LoginNavigator.overrideTransition(this, 1);
            finish();
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        WebFragment fragment = WebFragment.newInstance(getIntent().getExtras());
        ft.replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }

}
