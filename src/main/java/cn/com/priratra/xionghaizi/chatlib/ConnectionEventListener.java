/*
 * Reacts to SDK connection events for ChatHelper. On connect, if groups and contacts are both
 * synced, it only runs onSyncCompleted on a new thread. Otherwise it starts each pending sync:
 * groups, contacts and blacklist. Two disconnect codes go to the helper's forced-disconnect
 * handling, and all other codes are ignored.
 */
package cn.com.priratra.xionghaizi.chatlib;

import com.easemob.EMConnectionListener;
import com.easemob.EMValueCallBack;

final class ConnectionEventListener implements EMConnectionListener {
    final ChatHelper helper;

    ConnectionEventListener(ChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onConnected() {
        if (helper.groupsSynced && helper.contactsSynced) {
            new InitThread(this).start();
        } else {
            if (!helper.groupsSynced) {
                helper.syncGroups((EMValueCallBack)null);
            }

            if (!helper.contactsSynced && !helper.syncingContacts) {
                // The flag is set before the thread starts, so another onConnected arriving in the
                // meantime does not launch a second contact sync.
                helper.syncingContacts = true;
                (new ContactSyncThread(helper)).start();
            }

            if (!helper.blackListSynced) {
                helper.syncBlackList((EMValueCallBack)null);
            }
        }

    }

    @Override
    public final void onDisconnected(int reason) {
        if (reason == -1023) {
            helper.onForcedDisconnect();
        } else if (reason == -1014) {
            helper.onForcedDisconnect();
        }

    }
}
