/*
 * Hosts a SchoolCalendarFragment made by its newInstance factory and placed in R.id.container.
 * Activity results are passed straight to the base class, and no extra state is saved.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.SchoolCalendarFragment;

/**
 * 校园日历
 */
public class SchoolCalendarActivity extends BaseFragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // newInstance receives the launch extras unchanged, so the calendar's inputs are whatever
        // the caller put in the intent, or null if it added none.
        SchoolCalendarFragment fragment = SchoolCalendarFragment.newInstance(getIntent().getExtras());
        ft.replace(R.id.container, fragment).commit();
    }
    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }

}
