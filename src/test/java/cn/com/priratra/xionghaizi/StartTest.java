package cn.com.priratra.xionghaizi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.com.priratra.xionghaizi.activity.MainActivity;
import cn.com.priratra.xionghaizi.db.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start from its launcher. Run on its own it is the start command (README):
 * {@code mvn -B -q test -Dtest=StartTest -Dstart.account=parent|teacher|none} prints what the main screen shows:
 * the texts on screen (the current page, not the pages the pager keeps off screen), once the page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        String who = System.getProperty("start.account", "parent");
        try (AppHarness app = new AppHarness()) {
            if (!"none".equals(who)) {
                app.signIn(who);
            } else {
                DbManager.getInstance();
                DbManager.clearAllData();
            }
            Activity main = app.start();
            // the current page is done when what it shows stays the same for a second
            String[] last = {""};
            int[] same = {0};
            AppHarness.idleUntil(() -> {
                String now = AppHarness.shownText(main);
                same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
                last[0] = now;
                return now.length() > 0 && same[0] >= 100;
            });
            System.out.println("== " + main.getClass().getSimpleName() + " (" + who + ")\n" + last[0]);
            assertTrue(main instanceof MainActivity);
        }
    }
}
