/*
 * Screen that only hosts a ReMarkFragment. The launching intent's extras become the fragment's
 * arguments, and nothing extra is saved.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.ReMarkFragment;

public class ReMarkActivity extends BaseFragmentActivity {

    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragment.instantiate creates the fragment by class name through its no-argument
        // constructor and attaches the extras as arguments; replace clears whatever R.id.container
        // held before.
        Fragment newFragment = Fragment.instantiate(
                this, ReMarkFragment.class.getName(), getIntent().getExtras());
        ft.replace(R.id.container, newFragment).commit();
    }

    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }

}
