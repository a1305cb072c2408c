package cn.com.priratra.xionghaizi.db;

import com.lidroid.xutils.b_2;

/**
 * Handed to the database open call; it keeps the creating DbManager but adds nothing else.
 */
final class UpgradeListener implements b_2.b_3 {
    final DbManager manager;

    UpgradeListener(DbManager manager) {
        this.manager = manager;
    }
}
