// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: error log.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Logs under the calling class's simple name. */
    public static void e(String msg, Throwable tr) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.e(className.substring(className.lastIndexOf('.') + 1), String.valueOf(msg), tr);
    }
}
