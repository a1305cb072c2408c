/*
 * Deletes all stored School and Account records through DbManager when the thread runs, keeping
 * that database work off the thread that starts it.
 */
package cn.com.priratra.xionghaizi.chatlib;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.School;

final class CacheWarmupThread extends Thread {
    final ChatHelper helper;
    
    CacheWarmupThread(ChatHelper helper) {
        super();
        this.helper = helper;
    }
    
    @Override
    public final void run() {
    	DbManager.getInstance().deleteAllOfClass(School.class);
    	DbManager.getInstance().deleteAllOfClass(Account.class);
    }
}
