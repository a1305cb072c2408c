/*
 * Handles messages for the live video fragment: what 100 calls LiveAndPlay on the client model,
 * what 2 hides the fragment's progress bar, and any other code is ignored.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tallanor.client.model.ClientModel;

/**
 * 处理视频转圈.
 */
final class LiveHandler extends Handler {
    final LiveVideoFragment fragment;

    LiveHandler(LiveVideoFragment liveVideoFragment) {
        fragment = liveVideoFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                ClientModel.getClientModel().LiveAndPlay();
                break;
            case 2:
                fragment.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
