package cn.com.priratra.xionghaizi.db;

import com.lidroid.xutils.DbUtils;

/**
 * Handed to the database open call; it keeps the creating DbManager but adds nothing else.
 */
final class UpgradeListener implements DbUtils.DbUpgradeListener {
    final DbManager manager;

    UpgradeListener(DbManager manager) {
        this.manager = manager;
    }

    /**
     * The stored rows are a cache of server data, so a version change migrates nothing; tables
     * are created as entities are first stored.
     */
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
    }
}
