/*
 * Runs startup work off the main thread for InitService, which also serves as the Context for the
 * network check. It first initializes the emoticons database, even when offline. When a network is
 * available and the stored account is signed in with a school id, it asks the API client to fetch
 * contacts. It does so only if no contact groups are cached yet.
 */
package cn.com.priratra.xionghaizi.service;

import android.os.Handler;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsUtils;

import com.lidroid.xutils.exception.DbException;

final class InitThread extends Thread {

    final InitService initService;

    InitThread(InitService initService) {
        this.initService = initService;
    }

    @Override
    public final void run() {
        EmoticonsUtils.initEmoticonsDB();
        if (NetworkUtil.isNetworkAvailable(initService)) {
            try {
                DbManager.getInstance();
                Account account = DbManager.getDbUtils().findFirst(Account.class);
                // The school is a separate row (not a column of Account), attached as MyApplication does.
                if (account != null) {
                    account.setUserSchool(DbManager.findChildEntity(School.class, account.getAccount_id()));
                }
                if (account != null && account.getAccount_id() > 0
                        && account.getUserSchool() != null
                        && !StringUtils.isEmpty(account.getUserSchool().getSchool_id())) {
                    DbManager.getInstance();
                    if (DbManager.getContactGroups() == null) {
                        // A null Handler is passed, so nothing here waits for or reads the result.
                        ApiClient.newInstance((Handler) null).getContacts(false);
                    }
                }
            } catch (DbException e) {
                // A database error is only printed and skips the contacts fetch.
                e.printStackTrace();
            }
        }
    }
}
