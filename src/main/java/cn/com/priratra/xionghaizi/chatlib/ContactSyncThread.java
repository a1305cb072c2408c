/*
 * Rebuilds the contact list from the SDK's usernames on a background thread. Each name becomes an
 * EaseUser with an index letter. The helper's map is then refilled and the list saved through
 * ChatDataManager. After that, SyncStatus and the helper's flag are set and its listeners and
 * hooks run, with onSyncCompleted only if groups are also synced. An EaseMobException marks
 * contacts unsynced and calls the failure hooks. If the user is logged out when the names arrive,
 * nothing changes.
 */
package cn.com.priratra.xionghaizi.chatlib;

import android.text.TextUtils;

import cn.com.priratra.xionghaizi.chatlib.db.ChatDataManager;
import cn.com.priratra.xionghaizi.chatlib.data.ContactCache;
import cn.com.priratra.xionghaizi.chatlib.domain.EaseUser;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ContactSyncThread extends Thread {
    final ChatHelper helper;
    final EMValueCallBack callback;
    
    ContactSyncThread(ChatHelper helper) {
        super();
        this.helper = helper;
        callback = null;
    }
    
    @Override
    public final void run() {
        try {
            List usernames = EMContactManager.getInstance().getContactUserNames();
            if (EMChat.getInstance().isLoggedIn()) {
                // Entries are collected in a local map first, so the helper's list is touched only
                // after every user has been built.
                Map userlist = new HashMap();
                Iterator iterator = usernames.iterator();

                while (iterator.hasNext()) {
                    String username = (String) iterator.next();
                    EaseUser easeUser = new EaseUser(username);
                    // The nick is used when it is non-empty, otherwise the username. The name must
                    // have at least one character, because charAt(0) below throws on an empty
                    // string.
                    String name = !TextUtils.isEmpty(easeUser.getNick())?easeUser.getNick():easeUser.getUsername();
                    // initial letter: pinyin of the first character, or "#" for digits and non-letters
                    if (!Character.isDigit(name.charAt(0))) {
                        // Converts the first character to pinyin and keeps the first letter of the
                        // first token's target, upper-cased. For example, a character whose pinyin
                        // starts with z gives Z.
                        easeUser.setInitialLetter(((HanziToPinyin.Token)HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0)).target.substring(0, 1).toUpperCase());
                        char header = easeUser.getInitialLetter().toLowerCase().charAt(0);
                        // 97 and 122 are 'a' and 'z', so any first letter whose lowercase form
                        // falls outside a to z, such as a symbol, is filed under #.
                        if (header < 97 || header > 122) {
                            easeUser.setInitialLetter("#");
                        }
                    } else {
                        easeUser.setInitialLetter("#");
                    }

                   userlist.put(username, easeUser);
                }
                // The helper's map is cleared and refilled in place rather than replaced.
                helper.getContactList().clear();
                helper.getContactList().putAll(userlist);

                new ContactCache();
                ArrayList mList = new ArrayList(userlist.values());
                ChatDataManager.getInstance().saveContactList(mList);

                SyncStatus.setContactsSynced(true);
                EMLog.d("DemoHelper", "set contact syn status to true");
                helper.contactsSynced = true;
                helper.notifyContactsSyncListeners();
                helper.onContactsSynced();
                // Overall completion needs groups synced as well. If they are not synced yet, this
                // thread does not call onSyncCompleted.
                if (helper.groupsSynced) {
                    helper.onSyncCompleted();
                }

                if (callback != null) {
                    callback.onSuccess(usernames);
                }
            }
        } catch (EaseMobException e) {
            // On failure the flag is reset and listeners are still notified, so anything waiting
            // on the contact sync learns that it ended.
            SyncStatus.setContactsSynced(false);
            helper.contactsSynced = false;
            helper.notifyContactsSyncListeners();
            helper.onContactsSyncFailed();
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.toString());
            }
        }
    }
}
