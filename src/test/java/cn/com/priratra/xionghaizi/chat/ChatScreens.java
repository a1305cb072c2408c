package cn.com.priratra.xionghaizi.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** Getting to the chat and address-book screens as the app opens them, and the chat service's side of a test. */
final class ChatScreens {
    static final String PARENT = "5303";
    static final String TEACHER = "5301";

    private ChatScreens() {
    }

    /** Signs in and starts the app with no chat session left from an earlier test; returns MainActivity once chat is signed in. */
    static Activity start(AppHarness app, String who) {
        ChatHelper.getInstance().logout();
        app.signIn(who);
        Activity main = app.start();
        String id = "parent".equals(who) ? PARENT : TEACHER;
        AppHarness.idleUntil(() -> id.equals(EMChatManager.getInstance().getCurrentUser()));
        return main;
    }

    /** The "mine" page of the main screen. */
    static void openMine(Activity main) {
        main.findViewById(R.id.radio2).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_mymsg) != null && main.findViewById(R.id.layout_mymsg).isShown());
    }

    /**
     * Waits until the chat sign-in is through: groups and contacts synced, and the sign-in's callbacks run (the
     * chat replacement runs its callbacks one after another, so a later one has its turn after them).
     */
    static void chatReady() {
        AppHarness.idleUntil(() -> ChatHelper.getInstance().groupsSynced && ChatHelper.getInstance().contactsSynced);
        AtomicBoolean done = new AtomicBoolean();
        EMChatManager.getInstance().joinChatRoom("ready", new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                done.set(true);
            }

            @Override
            public void onError(int code, String error) {
                done.set(true);
            }
        });
        AppHarness.idleUntil(done::get);
        EMChatManager.getInstance().leaveChatRoom("ready");
    }

    /** "My messages" on the mine page: the conversation list, once it is shown. */
    static ListView openConversations(Activity main) {
        openMine(main);
        main.findViewById(R.id.layout_mymsg).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.list) != null && main.findViewById(R.id.list).isShown());
        return (ListView) main.findViewById(R.id.list);
    }

    /** "Address book" on the mine page: PhoneAddrActivity, once its groups are listed. */
    static Activity openAddressBook(AppHarness app, Activity main) {
        openMine(main);
        main.findViewById(R.id.layout_constacts).performClick();
        Activity book = app.next(main);
        ExpandableListView list = groups(book);
        AppHarness.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return book;
    }

    /** The address book's group list. */
    static ExpandableListView groups(Activity book) {
        AppHarness.idleUntil(() -> book.findViewById(R.id.home_expandableListView) != null);
        return (ExpandableListView) book.findViewById(R.id.home_expandableListView);
    }

    /** Opens the group and taps the contact in it; returns the screen that opens. */
    static Activity chatWith(AppHarness app, Activity book, String group, String contact) {
        ExpandableListView list = groups(book);
        tap(list, group);
        tap(list, contact);
        return app.next(book);
    }

    /** Runs the main looper while the clock moves on by that many milliseconds (delayed posts). */
    static void wait(int millis) {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A text message from another user (one without an avatar) arriving, with the attributes the app's messages carry. */
    static EMMessage receive(String from, String nick, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setReceipt(EMChatManager.getInstance().getCurrentUser());
        message.addBody(new TextMessageBody(text));
        message.setAttribute("userId", from);
        message.setAttribute("nickName", nick);
        EMChatManager.getInstance().deliverMessage(message);
        return message;
    }

    /** Waits until the text is shown in the activity. */
    static void shows(Activity activity, String text) {
        AppHarness.idleUntil(() -> AppHarness.shownText(activity).contains(text));
    }

    /** The row of the list with a line that is the text, once there is one. */
    static View row(AdapterView<?> list, String text) {
        View[] found = new View[1];
        AppHarness.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (("\n" + texts(list.getChildAt(i))).contains("\n" + text + "\n")) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the row of the list that shows the text. */
    static void tap(AdapterView<?> list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        AppHarness.idleUntil(() -> true);
    }

    /** Taps the group at that place in the list (the school's admins and teachers are listed without a name). */
    static void tapGroup(ExpandableListView list, int group) {
        AppHarness.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() > group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        AppHarness.idleUntil(() -> true);
    }

    /** Types the text into the chat bar and presses send. */
    static void send(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.et_chat)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        AppHarness.idleUntil(() -> true);
    }

    /** The texts inside a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits for the toast a user would see. */
    static void toast(String text) {
        AppHarness.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The started screen finishes with a result: hand it to the screen that asked for it, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        AppHarness.idleUntil(finished::isFinishing);
        Intent data = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data);
        AppHarness.idleUntil(() -> true);
    }

    /** The row of a RecyclerView on the screen that shows the text, scrolling the lists down until there is one. */
    static View item(Activity activity, String text) {
        View[] found = new View[1];
        AppHarness.idleUntil(() -> {
            found[0] = item(activity.getWindow().getDecorView(), text);
            if (found[0] == null) {
                scroll(activity.getWindow().getDecorView());
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View item(View view, String text) {
        if (view.getParent() instanceof RecyclerView && view.isShown() && texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void scroll(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, 100);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The shown view with that id whose texts contain the text. */
    static View shown(Activity activity, int id, String text) {
        View[] found = new View[1];
        AppHarness.idleUntil(() -> {
            for (View view : activity.getWindow().getDecorView().getTouchables()) {
                if (view.getId() == id && view.isShown() && texts(view).contains(text)) {
                    found[0] = view;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The user pulls the chat list down: the layout's refresh listener hears it, as at the end of the spinner's
     * animation (which does not run here).
     */
    static void pull(Activity chat) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) chat.findViewById(R.id.chat_swipe_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        wait(1500);
    }

    /** Swipes the row to the left with a finger, as far as its menu goes. */
    static void swipeLeft(ListView list, View row) {
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        AppHarness.idleUntil(() -> true);
    }

    /** Waits until no thread of that class (one the app starts) is running. */
    static void threadsDone(String simpleName) {
        AppHarness.idleUntil(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.isAlive() && thread.getClass().getSimpleName().equals(simpleName)) {
                    return false;
                }
            }
            return true;
        });
    }
}
