/*
 * Turns a received broadcast into a status-bar notification. The "alert" extra becomes the ticker
 * and body text, the app label becomes the title, and tapping opens the app's launch activity. The
 * notification plays the default notification sound and cancels itself when tapped. Because one
 * fixed id is used, each new alert replaces the one still shown.
 */
package cn.com.priratra.xionghaizi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.com.priratra.xionghaizi.MyApplication;

public class GCMPushBroadCast extends BroadcastReceiver {

    /**
     * Serves as both the notification id and the PendingIntent request code, so later
     * notifications and their tap intents overwrite earlier ones instead of piling up.
     */
    protected static int notificationId = 341;
    protected static int pushRequestCode = 365;
    /**
     * Fetched from the application context on first use and reused for as long as this receiver
     * instance lives.
     */
    protected NotificationManager notificationManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("info", "");
        String alert = intent.getStringExtra("alert");
        Context appContext = MyApplication.getInstance();

        if (notificationManager == null) {
            notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try {
            String title = (String) appContext.getPackageManager().getApplicationLabel(
                    appContext.getApplicationInfo());
            String appPackageName = appContext.getApplicationInfo().packageName;
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
                    .setSmallIcon(appContext.getApplicationInfo().icon);
            builder.mNotification.sound = sound;
            builder.mNotification.audioStreamType = -1;
            NotificationCompat.Builder notificationBuilder = builder
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            Intent intent2 = appContext.getPackageManager().getLaunchIntentForPackage(appPackageName);
            PendingIntent contentIntent = PendingIntent.getActivity(appContext, notificationId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setTicker(alert);
            notificationBuilder.setContentText(alert);
            notificationBuilder.setContentIntent(contentIntent);
            Notification notification = notificationBuilder.build();

            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
