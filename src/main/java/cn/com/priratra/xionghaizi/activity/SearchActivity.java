/*
 * Sets up the search screen's fragment. On back it always returns RESULT_OK carrying the launch
 * intent itself, so the caller gets back the same extras it sent.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.SearchFragment;

/**
 * Hosts a SearchFragment built from the launching intent's extras (topic_zone, school_id,
 * isVisit).
 */
public class SearchActivity extends BaseFragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
    }
    
    @Override
    protected void onBack() {
        // The result is set before the base onBack runs, because a result set after the activity
        // finishes is not delivered to the caller.
        setResult(RESULT_OK, this.getIntent());
        super.onBack();
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SearchFragment fragment = SearchFragment.newInstance(getIntent().getExtras());
        // replace clears whatever R.id.container held before, so only this fragment is shown.
        ft.replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }
    
}
