package cn.com.priratra.xionghaizi.chatlib.media;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Alerts new chat messages: posts one status bar notification while no app screen is in front
 * (counting the messages since the last reset), vibrates and plays the notification tone. The
 * session's notify policy decides which messages alert; a message formatter, when set, gives the
 * notification's text and the intent it opens.
 */
public class ChatEventHandler {

    /**
     * Text and tap intent of a message's notification.
     */
    public interface MessageFormatter {
        String formatText(EMMessage message);

        Intent buildIntent(EMMessage message);
    }

    private static final String TAG = "ChatEventHandler";
    private static final int NOTIFY_ID = 341;
    /** Alerts closer together than this are merged into the first. */
    private static final long QUIET_MILLIS = 1000L;
    private static final long[] VIBRATE_PATTERN = {0, 180, 80, 120};

    private final Context context;
    private final NotificationManager notificationManager;
    private final Set<String> senders = new HashSet<String>();
    private int messageCount;
    private long lastAlertTime;
    private MessageFormatter formatter;
    /** The tone now playing; PlaybackStopper stops it after three seconds. */
    Ringtone player;

    public ChatEventHandler(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public synchronized void setMessageFormatter(MessageFormatter formatter) {
        this.formatter = formatter;
    }

    /** Starts counting new messages afresh. */
    public synchronized void reset() {
        messageCount = 0;
        senders.clear();
    }

    /** Removes the new-message notification. */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * Alerts the message unless the policy says no: the notification only while no app screen is
     * in front or the app is in the background.
     */
    public synchronized void onNewMessage(EMMessage message) {
        ChatSession session = ChatSession.getInstance();
        ChatSession.NotifyPolicy policy = session.getNotifyPolicy();
        if (policy != null && (!policy.isNotifyEnabled() || !policy.shouldNotify(message))) {
            return;
        }
        if (session.activityList.isEmpty() || !EasyUtils.isAppRunningForeground(context)) {
            postNotification(message);
        }
        alert(policy == null || policy.isVibrateEnabled());
    }

    private void postNotification(EMMessage message) {
        messageCount++;
        senders.add(message.getFrom());
        String text = formatter != null ? formatter.formatText(message) : defaultText(message);
        Intent intent = formatter != null ? formatter.buildIntent(message) : null;
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent, flags);
        ApplicationInfo info = context.getApplicationInfo();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getPackageManager().getApplicationLabel(info))
                .setContentText(text)
                .setTicker(text)
                .setNumber(messageCount)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        EMLog.d(TAG, messageCount + " new messages from " + senders.size() + " senders");
    }

    private static String defaultText(EMMessage message) {
        String body = message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody
                ? ((TextMessageBody) message.getBody()).getMessage() : "";
        return message.getFrom() + ": " + body;
    }

    /**
     * Vibrates (when allowed) and plays the notification tone while the ringer is on normal; at
     * most once per quiet period.
     */
    private void alert(boolean vibrate) {
        long now = System.currentTimeMillis();
        if (now - lastAlertTime < QUIET_MILLIS) {
            return;
        }
        lastAlertTime = now;
        try {
            if (vibrate) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(VIBRATE_PATTERN, -1);
                }
            }
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                return;
            }
            if (player == null) {
                player = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (player != null && !player.isPlaying()) {
                player.play();
                new PlaybackStopper(this).start();
            }
        } catch (Exception e) {
            // no vibrator permission or no playable tone: the message still counts as alerted
            EMLog.e(TAG, "alert failed: " + e);
        }
    }
}
