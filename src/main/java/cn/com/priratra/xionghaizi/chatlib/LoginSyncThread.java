package cn.com.priratra.xionghaizi.chatlib;

import com.easemob.EMCallBack;

/**
 * After a sign-in: syncs the groups, then the contacts, on this one thread, and tells the
 * callback whether both are synced.
 */
final class LoginSyncThread extends Thread {
    /** Error code handed to the callback when the groups or the contacts did not sync. */
    private static final int SYNC_FAILED = -1;

    final ChatHelper helper;
    final EMCallBack callback;

    LoginSyncThread(ChatHelper helper, EMCallBack callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new GroupSyncThread(helper, null).run();
        helper.syncingContacts = true;
        new ContactSyncThread(helper).run();
        if (callback != null) {
            if (helper.groupsSynced && helper.contactsSynced) {
                callback.onSuccess();
            } else {
                callback.onError(SYNC_FAILED, "groups or contacts not synced");
            }
        }
    }
}
