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
                // Contacts are initialized before groups, both on this background thread.
                DbManager.initContacts();
                DbManager.initGroups();
        }

}
