package cn.com.priratra.xionghaizi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.priratra.xionghaizi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from its launcher. Run on its own it is the start command (README):
 * {@code mvn -B -q test -Dtest=StartTest#start -Dstart.account=parent|teacher|none} prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        String who = System.getProperty("start.account", "parent");
        try (AppHarness app = new AppHarness()) {
            if (!"none".equals(who)) {
                app.signIn(who);
            }
            Activity main = app.start();
            AppHarness.idleUntil(() -> AppHarness.screenText(main).length() > 0);
            System.out.println("== " + main.getClass().getSimpleName() + " (" + who + ")\n" + AppHarness.screenText(main));
            assertTrue(main instanceof MainActivity);
        }
    }
}
