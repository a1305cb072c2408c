/*
 * Handles the result of the JPush alias request: any non-zero code stops push for the application
 * context, and success leaves push running.
 */
package cn.com.priratra.xionghaizi;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class AliasCallback implements TagAliasCallback {
    final MyApplication app;

    AliasCallback(MyApplication application) {
        this.app = application;
    }

    @Override
    public final void gotResult(int code, String alias, Set<String> tags) {
        if(code != 0) {
            JPushInterface.stopPush(this.app.getApplicationContext());
        }

    }
}
