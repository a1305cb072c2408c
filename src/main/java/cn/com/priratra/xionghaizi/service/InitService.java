/*
 * Start-only service whose onStartCommand hands the work to a new InitThread.
 */
package cn.com.priratra.xionghaizi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动后台初始化(表情库, 通讯录预取)。每次 startService 都在新线程里跑一次 InitThread。
 */
public class InitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new InitThread(this).start();
        // If the process is killed, the system does not restart the service to rerun the work.
        return START_NOT_STICKY;
    }
}
