package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.DraftsFragment;

/**
 * Hosts a DraftsFragment. The fragment is created without the launching intent's extras.
 */
public class SearchPostActivity extends BaseFragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
    }
    
    @Override
    protected void onBack() {
        // The launching intent itself is returned as the result with RESULT_OK on every back. The
        // caller gets back the extras it sent, plus anything written into that intent since.
        setResult(RESULT_OK, this.getIntent());
        super.onBack();
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.a();
        DraftsFragment fragment = DraftsFragment.newInstance();
        ft.b(R.id.container, fragment).b();
    }

    @Override
    protected void onGetSaveBundleData(Bundle bundle) {

    }
    
}
