package cn.com.priratra.xionghaizi.chatlib.core;

import android.app.Activity;
import android.content.Context;

import cn.com.priratra.xionghaizi.chatlib.media.ChatEventHandler;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat session shared by the whole app: the screens now in front, the new-message event
 * handler and the policy that decides which messages alert. Set up once by ChatHelper.init.
 */
public final class ChatSession {

    /**
     * The owner of the session (the chat helper).
     */
    public interface HelperListener {
    }

    /**
     * Decides whether and how new messages alert.
     */
    public interface NotifyPolicy {
        boolean isNotifyEnabled();

        boolean shouldNotify(EMMessage message);

        boolean isVibrateEnabled();
    }

    private static ChatSession instance;

    /**
     * App screens now in front, newest first. While it is empty a new message is also posted as a
     * notification.
     */
    public final List<Activity> activityList = Collections.synchronizedList(new ArrayList<Activity>());

    /** Alerts and notifies new messages; null until init. */
    public ChatEventHandler eventHandler;

    private NotifyPolicy notifyPolicy;
    private HelperListener helperListener;

    private ChatSession() {
    }

    public static synchronized ChatSession getInstance() {
        if (instance == null) {
            instance = new ChatSession();
        }
        return instance;
    }

    /**
     * Runs once: later calls, from another owner too, change nothing.
     */
    public synchronized void init(Context context, NotifyPolicy policy, HelperListener owner) {
        if (helperListener != null) {
            return;
        }
        helperListener = owner;
        notifyPolicy = policy;
        eventHandler = new ChatEventHandler(context.getApplicationContext());
    }

    public synchronized NotifyPolicy getNotifyPolicy() {
        return notifyPolicy;
    }

    /**
     * The screen left the front.
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
