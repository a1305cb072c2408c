/*
 * Fetches the blacklist from the server on a background thread and, if the user is still logged
 * in, marks it synced in SyncStatus and the helper's flags, saves it locally, calls the helper's
 * onBlackListSynced and then the optional callback. An EaseMobException instead marks the sync as
 * failed and passes the error code to the callback.
 */
package cn.com.priratra.xionghaizi.chatlib;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

final class BlackListSyncThread extends Thread {
    final ChatHelper helper;
    
    final EMValueCallBack callback;
    
    BlackListSyncThread(ChatHelper helper, EMValueCallBack callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        try {
            List usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
            // The server call can be slow, so if the user logged out meanwhile the result is
            // dropped and neither the flags nor the callback are touched.
            if (EMChat.getInstance().isLoggedIn()) {
                SyncStatus.setBlackListSynced(true);
                this.helper.blackListSynced = true;
                this.helper.blackListSyncFailed = false;
                EMContactManager.getInstance().saveBlackList(usernames);
                this.helper.onBlackListSynced();
                if (callback != null) {
                    callback.onSuccess(usernames);
                }
            }
        } catch (EaseMobException e) {
            SyncStatus.setBlackListSynced(false);
            helper.blackListSynced = false;
            helper.blackListSyncFailed = true;
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.toString());
            }
        }
    }
}
