package cn.com.priratra.xionghaizi.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.AppHarness;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;

import com.lidroid.xutils.db.table.TableUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding the screens of the account part as the app stacks them (fragments in container / container_child). */
final class Screens {
    private Screens() {
    }

    /** No account on this device: what a fresh install, or a logout, leaves (the stored account is gone too). */
    static void signedOut() {
        DbManager.getInstance();
        DbManager.clearAllData();
        MyApplication.getInstance().setAccount(null);
    }

    /**
     * The app started again from its launcher: the splash asks the server for the account (/user/getUser) and
     * stores the answer over the local one. The local nick name is blanked first, so the main screen is
     * returned once the server's answer has come.
     */
    static Activity restart(AppHarness app) throws Exception {
        DbManager.getDbUtils().execNonQuery("update " + TableUtils.getTableName(Account.class) + " set nick_name = ''");
        MyApplication.getInstance().getAccount().setNick_name("");
        Activity main = app.start();
        AppHarness.idleUntil(() -> {
            String name = MyApplication.getInstance().getAccount().getNick_name();
            return name != null && !name.isEmpty();
        });
        return main;
    }

    /** The fragment on top in the activity's container. */
    static Fragment top(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The page shown inside a shell fragment (RegisterFragment's container_child). */
    static Fragment child(Fragment shell) {
        return shell.getChildFragmentManager().findFragmentById(R.id.container_child);
    }

    /** The page on top of the shell on top, once it is of the given type. */
    static <T extends Fragment> T page(Activity activity, Class<T> type) {
        AppHarness.idleUntil(() -> {
            Fragment top = top(activity);
            Fragment child = top == null || top.getView() == null ? null : child(top);
            return type.isInstance(child) && child.getView() != null || type.isInstance(top) && top.getView() != null;
        });
        Fragment top = top(activity);
        return type.cast(type.isInstance(top) ? top : child(top));
    }

    static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** A tap: only a shown, enabled view can take one. */
    static void click(Fragment page, int id) {
        View view = page.getView().findViewById(id);
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
    }

    /** Taps a row of the sheet dialog on top (ActionSheetDialog). */
    static void pickSheetRow(int row) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(list).performItemClick(row);
    }

    static <T extends View> T find(View root, Class<T> type) {
        return AppHarness.find(root, type);
    }

    /** A small picture file, as a camera, the gallery or the crop screen leaves one. */
    static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Waits for the toast a user would see (a new one: the toasts seen are forgotten after each wait). */
    static void toast(String text) {
        AppHarness.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    /**
     * The screen started from caller finishes: as the system does, the caller (stopped meanwhile) gets the result
     * and comes back to the front.
     */
    static void returnResult(Activity caller, Activity finished) {
        AppHarness.idleUntil(finished::isFinishing);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(caller);
        system.callActivityOnStop(caller);
        Intent data = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data);
        system.callActivityOnRestart(caller);
        system.callActivityOnStart(caller);
        system.callActivityOnResume(caller);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
