package cn.com.priratra.xionghaizi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.activity.WelcomeActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.http.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * Runs the app as a user would under Robolectric: the server stand-in on 127.0.0.1, a sign-in through the app's
 * own login call, the launcher screen, and each screen the app starts after it.
 */
public final class AppHarness implements AutoCloseable {
    public final AppServer server = new AppServer();

    public AppHarness() throws java.io.IOException {
        // an animation left running by an earlier test would hold back every later one in this JVM
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // the host's media provider, which Robolectric lacks (photo library, camera outputs)
        Robolectric.setupContentProvider(MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        freshDatabase();
        String base = server.start();
        System.setProperty("xionghaizi.server", base);
        System.setProperty("xionghaizi.web", base + "/law.jsp");
        System.setProperty("xionghaizi.key", server.publicKey());
    }

    /**
     * The app's database as a new install has it. Robolectric gives each test a new app and data folder, but in one
     * process, so the handle DbManager keeps for the process would be the one an earlier test's app opened: its
     * lists would first show that test's posts, whose pictures and files name that test's stopped server.
     */
    private static void freshDatabase() {
        try {
            for (String name : new String[]{"instance", "dbUtils"}) {
                java.lang.reflect.Field field = DbManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            DbManager.getInstance(); // opened in this test's data folder
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in as the seed's "parent" (小明妈妈) or "teacher" (李园长) with the mobile and password through
     * ApiClient.login, which stores the account as the phone login does.
     */
    public void signIn(String who) {
        AtomicReference<Message> reply = new AtomicReference<>();
        LoginRequest request = new LoginRequest();
        request.setLoginType("Mobile");
        request.setMobile("parent".equals(who) ? "13800005303" : "13800005301");
        request.setPassword("secret");
        ApiClient.newInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.set(Message.obtain(msg));
            }
        }).login(request);
        idleUntil(() -> reply.get() != null);
        if (reply.get().what != -6) {
            throw new AssertionError("sign-in refused: " + reply.get().obj);
        }
    }

    /** Launches the launcher screen and follows the splash to the screen it opens. */
    public Activity start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return next(welcome);
    }

    /**
     * Builds the next screen of the app that it asked to start (from any screen), as the system would; requests
     * for other apps' screens (intents without a component, such as the picture crop) are passed over.
     */
    public Activity next(Activity from) {
        AtomicReference<Intent> started = new AtomicReference<>();
        idleUntil(() -> {
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            if (started.get() == null) {
                started.set(shadowOf(from).getNextStartedActivity());
            }
            return started.get() != null && started.get().getComponent() != null;
        });
        try {
            Class<? extends Activity> type = Class.forName(started.get().getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started.get()).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen rebuilt by the system, as on a rotation: the old instance saves its state and is destroyed, a new
     * one is created from that state. Returns the new instance once it is created.
     */
    public static Activity recreate(Activity screen) {
        AtomicReference<Activity> rebuilt = new AtomicReference<>();
        Application.ActivityLifecycleCallbacks watch = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle saved) {
                if (activity != screen && saved != null) {
                    rebuilt.compareAndSet(null, activity);
                }
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle out) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        };
        Application application = screen.getApplication();
        application.registerActivityLifecycleCallbacks(watch);
        try {
            screen.recreate();
            idleUntil(() -> rebuilt.get() != null);
        } finally {
            application.unregisterActivityLifecycleCallbacks(watch);
        }
        return rebuilt.get();
    }

    /** Runs the main looper (where the app's callbacks land) until the condition holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, Duration.ZERO);
    }

    /**
     * Like idleUntil, but the looper's clock goes on by step each turn, so that what the screens post for later
     * (a first load 200 ms on, animations) happens too.
     */
    public static void idleUntil(BooleanSupplier condition, Duration step) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** The texts a user sees on the screen, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out, false);
        return out.toString();
    }

    /**
     * The texts actually on screen, one per line: like screenText, but only views that are shown and have a part
     * inside the window (so not the pages a ViewPager keeps off screen). Views covered by a later sibling (a
     * fragment added over the page) still count.
     */
    public static String shownText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out, true);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, boolean shownOnly) {
        if (shownOnly ? !view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())
                : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, shownOnly);
            }
        }
    }

    /** Taps item position of the list that the dialog shows, then lets the main looper's clock run 1 s. */
    public static void pick(Dialog dialog, int position) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView whose text contains text, or null. */
    public static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop();
        // a request still on its way would answer into the next test's screens, so it ends here first
        try {
            java.lang.reflect.Field pool = com.lidroid.xutils.HttpUtils.class.getDeclaredField("EXECUTOR");
            pool.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) pool.get(null);
            long end = System.currentTimeMillis() + 5000;
            while ((requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        System.clearProperty("xionghaizi.server");
        System.clearProperty("xionghaizi.web");
        System.clearProperty("xionghaizi.key");
    }
}
