// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: no statistics are collected or sent;
// the calls are valid no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
