package cn.com.priratra.xionghaizi.posts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.post.Post;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Reaching and touching the community screens as a user does. */
final class Posts {
    private Posts() {
    }

    /**
     * NineOldAndroids keeps its running animations per thread from test to test, while Robolectric drops their
     * pending frame between tests; an animation an earlier test left running then keeps every later one from
     * getting a frame. Forgets those (call before a test).
     */
    @SuppressWarnings("unchecked")
    static void forgetStaleAnimations() {
        try {
            for (String name : new String[]{"sAnimations", "sPendingAnimations", "sDelayedAnims", "sEndingAnims", "sReadyAnims"}) {
                java.lang.reflect.Field field = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField(name);
                field.setAccessible(true);
                java.util.List<?> running = ((ThreadLocal<java.util.List<?>>) field.get(null)).get();
                if (running != null) {
                    running.clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in as who, starts the app and opens the community from the discovery page. */
    static Activity community(AppHarness app, String who) {
        app.signIn(who);
        Activity main = app.start();
        main.findViewById(R.id.radio1).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_layout_bbs) != null);
        main.findViewById(R.id.layout_layout_bbs).performClick();
        return app.next(main);
    }

    /** Signs in as who, starts the app and opens "my posts" from the mine page. */
    static Activity myPosts(AppHarness app, String who) {
        app.signIn(who);
        Activity main = app.start();
        main.findViewById(R.id.radio2).performClick();
        AppHarness.idleUntil(() -> main.findViewById(R.id.layout_mypost) != null);
        main.findViewById(R.id.layout_mypost).performClick();
        return app.next(main);
    }

    /** Opens the post titled title from the list shown on screen, as a tap on its row does. */
    static Activity open(AppHarness app, Activity from, String title) {
        row(scrollTo(from, title)).performClick();
        return nextParcelled(from);
    }

    /** Scrolls the list shown down until a row shows text; that text's view. */
    static TextView scrollTo(Activity activity, String text) {
        waitFor(() -> {
            if (AppHarness.shownText(activity).contains(text)) {
                return true;
            }
            RecyclerView list = list(activity);
            if (list != null) {
                list.scrollBy(0, 200);
            }
            return false;
        });
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The community's post 孩子挑食怎么办, opened from its list, once its comments have come. */
    static Activity communityPost(AppHarness app, String who) throws Exception {
        forgetCommunity();
        Activity detail = open(app, community(app, who), "孩子挑食怎么办");
        await(detail, "谢谢大家，我试试做成饺子。");
        return detail;
    }

    /** Loads the post's comments again from the server, as choosing "最新回复" does; returns once they have come. */
    static cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment reload(Activity detail) {
        cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment page = (cn.com.priratra.xionghaizi.fragment.photo.PostDetailFragment) shown(detail);
        java.util.List<?> before = page.dataList;
        detail.findViewById(R.id.btn_choose_model).performClick();
        pick(0);
        waitFor(() -> page.dataList != before);
        return page;
    }

    /**
     * The user pulls the shown list down: its refresh listener hears it, as at the end of the spinner's animation;
     * returns once the list has come.
     */
    static void pull(Activity activity) throws ReflectiveOperationException {
        android.support.v4.widget.SwipeRefreshLayout layout = null;
        for (View v = list(activity); layout == null; v = (View) v.getParent()) {
            if (v instanceof android.support.v4.widget.SwipeRefreshLayout) {
                layout = (android.support.v4.widget.SwipeRefreshLayout) v;
            }
        }
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        android.support.v4.widget.SwipeRefreshLayout pulled = layout;
        waitFor(() -> !pulled.isRefreshing());
    }

    /** A picture on the phone, as the photo picker hands it back. */
    static java.io.File photo(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The photo picker's answer: the chosen photos. */
    static android.content.Intent picked(java.io.File... files) {
        java.util.LinkedHashMap<String, cn.com.priratra.xionghaizi.entity.PhotoModel> map = new java.util.LinkedHashMap<>();
        for (java.io.File file : files) {
            cn.com.priratra.xionghaizi.entity.PhotoModel model = new cn.com.priratra.xionghaizi.entity.PhotoModel();
            model.setOriginalPath(file.getPath());
            map.put(file.getPath(), model);
        }
        return new android.content.Intent().putExtra("photos", new cn.com.priratra.xionghaizi.entity.PhotoSelectBean(map));
    }

    /**
     * Like AppHarness.next, but the intent reaches the new screen the way the system hands it on, through a
     * Parcel: its extras are copies, not the objects the caller still holds.
     */
    static Activity nextParcelled(Activity from) {
        java.util.concurrent.atomic.AtomicReference<android.content.Intent> started = new java.util.concurrent.atomic.AtomicReference<>();
        AppHarness.idleUntil(() -> {
            started.set(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
            if (started.get() == null) {
                started.set(shadowOf(from).getNextStartedActivity());
            }
            return started.get() != null;
        });
        android.os.Parcel parcel = android.os.Parcel.obtain();
        started.get().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        android.content.Intent copy = android.content.Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            Class<? extends Activity> type = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
            return org.robolectric.Robolectric.buildActivity(type, copy).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the community's cached label tabs and the posts cached for the lists. */
    static void forgetCommunity() throws Exception {
        DbManager.getInstance();
        DbManager.getDbUtils().delete(Label.class, null);
        DbManager.getDbUtils().delete(Post.class, null);
    }

    /** The tab of the community's label indicator at position. */
    static View tab(Activity bbs, int position) {
        View indicator = bbs.findViewById(R.id.indicator_home_tab);
        return ((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(position);
    }

    static String tabName(Activity bbs, int position) {
        return ((TextView) tab(bbs, position).findViewById(R.id.tv_label_name)).getText().toString();
    }

    static int page(Activity bbs) {
        return ((ViewPager) bbs.findViewById(R.id.pager)).getCurrentItem();
    }

    /** The shown post list (the recycler view of the current page, or of a screen with one list). */
    static RecyclerView list(Activity activity) {
        return shownList(activity.getWindow().getDecorView());
    }

    private static RecyclerView shownList(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view instanceof RecyclerView && view.getId() == R.id.pulllistview) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until cond holds (at most 10 s), letting its clock go on 100 ms a turn, so that what
     * the screens post for later (a first load 200 ms on, animations) happens too.
     */
    static void waitFor(java.util.function.BooleanSupplier cond) {
        AppHarness.idleUntil(cond, Duration.ofMillis(100));
    }

    /** The view with id that is on screen (a pager keeps other pages' views with the same id off screen). */
    static View onScreen(Activity activity, int id) {
        return onScreen(activity.getWindow().getDecorView(), id);
    }

    private static View onScreen(View view, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown TextView whose text contains text, or null. */
    static TextView text(View root, String text) {
        return AppHarness.textView(root, text);
    }

    /** Waits until the screen shows text (in a shown view) and returns its view. */
    static TextView await(Activity activity, String text) {
        try {
            waitFor(() -> AppHarness.shownText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows:\n" + AppHarness.shownText(activity), e);
        }
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The row (a list's child) that holds view. */
    static View row(View view) {
        View v = view;
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps item position of the list dialog or action sheet shown last. */
    static void pick(int position) {
        AppHarness.pick(ShadowDialog.getLatestDialog(), position);
    }

    static <T extends View> T find(View root, Class<T> type) {
        return AppHarness.find(root, type);
    }

    /** The fragment the screen shows in its container. */
    static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets a pager's page change scroll to its end, as the frames a screen draws would (Robolectric draws none). */
    static void settle(ViewPager pager) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** Lets the main looper's clock run, so animations and delayed posts end. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The finished screen's result handed back to the screen that asked for it, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        AppHarness.idleUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
