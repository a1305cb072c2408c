// Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent: there is no update server here, so a
// check always finds no newer version and reports UpdateStatus.No to the listener on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    public static synchronized void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check();
    }

    /** Same as update, also when the user ignored a version before. */
    public static void forceUpdate(Context context) {
        check();
    }

    private static void check() {
        final UmengUpdateListener current;
        synchronized (UmengUpdateAgent.class) {
            current = listener;
        }
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onUpdateReturned(UpdateStatus.No, null);
                }
            });
        }
    }
}
