/*
 * Visitor screen that hosts HomeFragment2, which is created by class name with the launch extras
 * as its arguments; nothing extra is saved.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.HomeFragment2;

/**
 * 随便看看,访客
 */
public class VisitActivity extends BaseFragmentActivity {

    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replacing rather than adding keeps only one fragment in R.id.container if this runs
        // again.
        Fragment newFragment = Fragment.instantiate(
                this, HomeFragment2.class.getName(), getIntent().getExtras());
        ft.replace(R.id.container, newFragment).commit();
    }

    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }

}
