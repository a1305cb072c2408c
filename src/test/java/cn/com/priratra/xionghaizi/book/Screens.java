package cn.com.priratra.xionghaizi.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** Finding and touching what the user sees on the book, vote and calendar screens. */
final class Screens {
    private Screens() {
    }

    /** The launcher's main screen with the "mine" tab chosen. */
    static Activity mine(AppHarness app) {
        Activity main = app.start();
        main.findViewById(R.id.radio2).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_school_contact) != null);
        return main;
    }

    /** The first shown TextView whose text contains text, or null. */
    static TextView text(View root, String text) {
        return AppHarness.textView(root, text);
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows text and returns its view. */
    static TextView await(Activity activity, String text) {
        AppHarness.idleUntil(() -> text(activity, text) != null);
        return text(activity, text);
    }

    /** The row (a list's child) that holds view. */
    static View row(View view) {
        View v = view;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The screen the app asked for last, taken at once (no idling, so nothing else can come first). */
    static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return intent;
    }

    /** Taps the row that holds view, as a finger on a list row does. */
    static void tap(View view) {
        View row = row(view);
        if (row.getParent() instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** The dialog shown last that holds a view with this id. */
    static Dialog dialogWith(int id) {
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(id) != null) {
                dialog = shown;
            }
        }
        return dialog;
    }

    /** The dialog of this type showing that came last. */
    static <T extends Dialog> T lastDialog(Class<T> type) {
        T dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(shown) && shown.isShowing()) {
                dialog = type.cast(shown);
            }
        }
        return dialog;
    }

    /** Chooses item position of the action sheet shown last. */
    static void pick(int position) {
        AppHarness.pick(lastDialog(ActionSheetDialog.class), position);
    }

    static <T extends View> T find(View root, Class<T> type) {
        return AppHarness.find(root, type);
    }

    /** The system reports n screens in the app's task (as when one screen opened another). */
    static void stack(int n) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = n;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Lets the main looper's clock run, so animations end. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
