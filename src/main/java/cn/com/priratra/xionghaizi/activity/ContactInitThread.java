package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.db.DbManager;

final class ContactInitThread extends Thread {
        final MainActivity activity;

        ContactInitThread(MainActivity activity) {
                super();
                this.activity = activity;
        }

        @Override
        public final void run() {
                // The stored contacts, groups, school and account are cleared on this background
                // thread.
                DbManager.getInstance();
                DbManager.clearAllData();
        }

}
