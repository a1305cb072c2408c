/*
 * Hosts a ConversationListFragment in the container view. Leaving through onBack sets RESULT_OK
 * with the launching intent before the base class handles the back action, so a caller that
 * started this screen for a result receives OK.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.chat.ConversationListFragment;

public class ChatHistoryMsgActivity extends BaseFragmentActivity {


    @Override
    protected void onGetSaveBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onBack() {
        // Passing getIntent() hands the launch extras back to the caller as the result data.
        setResult(RESULT_OK, getIntent());
        super.onBack();
    }

    @Override
    protected void onGetIntentDataAndSetContentView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ConversationListFragment())
                .commit();
    }
}
