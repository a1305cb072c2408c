package cn.com.priratra.xionghaizi.chatlib;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

/**
 * Fetches the signed-in user's groups from the server and records the outcome in the helper's
 * flags; completes the sync when the contacts are already synced.
 */
final class GroupSyncThread extends Thread {
    final ChatHelper helper;
    final EMValueCallBack callback;

    GroupSyncThread(ChatHelper helper, EMValueCallBack callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            List<EMGroup> groups = EMGroupManager.getInstance().getGroupsFromServer();
            // signed out meanwhile: nothing changes
            if (EMChat.getInstance().isLoggedIn()) {
                helper.groupsSynced = true;
                if (helper.contactsSynced) {
                    helper.onSyncCompleted();
                }
                if (callback != null) {
                    callback.onSuccess(groups);
                }
            }
        } catch (EaseMobException e) {
            helper.groupsSynced = false;
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.toString());
            }
        }
    }
}
