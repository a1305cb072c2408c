/*
 * Logout callback whose success opens MainActivity with the ACCOUNT_CONFLICT extra set to true,
 * but only while the app is in the foreground. Errors and progress reports do nothing.
 */
package cn.com.priratra.xionghaizi.chatlib;

import android.content.Intent;

import cn.com.priratra.xionghaizi.activity.MainActivity;

import com.easemob.EMCallBack;
import com.easemob.util.EasyUtils;

final class ConflictLogoutCallback implements EMCallBack {
    final ChatHelper helper;
    
    ConflictLogoutCallback(ChatHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final void onError(int code, String error) {
    }
    
    @Override
    public final void onProgress(int progress, String status) {
    }
    
    @Override
    public final void onSuccess() {
        if (EasyUtils.isAppRunningForeground(this.helper.context)) {
            Intent intent = new Intent(this.helper.context, MainActivity.class);
            // The flag lets startActivity succeed even when the helper's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ACCOUNT_CONFLICT", true);
            this.helper.context.startActivity(intent);
        }
    }
}
