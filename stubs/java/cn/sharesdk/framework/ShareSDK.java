// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out the named platform. No
// third-party client (WeChat, QQ) is installed here, see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context appContext;

    public static synchronized void initSDK(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
