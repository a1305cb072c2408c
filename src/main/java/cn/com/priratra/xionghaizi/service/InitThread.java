package cn.com.priratra.xionghaizi.service;

import android.os.Handler;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Account;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsUtils;

import com.lidroid.xutils.c.b_2;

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
                Account account = DbManager.getDbUtils().a(Account.class);
                if (account != null && account.getAccount_id() > 0
                        && account.getUserSchool() != null
                        && !StringUtils.isEmpty(account.getUserSchool().getSchool_id())) {
                    DbManager.getInstance();
                    if (DbManager.getContactGroups() == null) {
                        ApiClient.newInstance((Handler) null).getContacts(false);
                    }
                }
            } catch (b_2 e) {
                e.printStackTrace();
            }
        }
    }
}
