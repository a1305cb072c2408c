/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contacts and black list of the signed-in user. The stand-in has no friend requests: the users
 * the signed-in user has single chats with are its contacts.
 */
public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();

    private EMContactManager() {
    }

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** The user names of the contacts, sorted; fails when nobody is signed in. */
    public List<String> getContactUserNames() throws EaseMobException {
        checkSignedIn();
        List<String> names = new ArrayList<String>();
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.conversations) {
            for (EMConversation conversation : store.conversations.values()) {
                if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                    names.add(conversation.getUserName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /** The black list last saved for the signed-in user; fails when nobody is signed in. */
    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        checkSignedIn();
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.blackList) {
            return new ArrayList<String>(store.blackList);
        }
    }

    /** Replaces the signed-in user's black list. */
    public void saveBlackList(List<String> usernames) {
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.blackList) {
            store.blackList.clear();
            if (usernames != null) {
                store.blackList.addAll(usernames);
            }
        }
    }

    private static void checkSignedIn() throws EaseMobException {
        if (!EMChatManager.getInstance().isLoggedIn()) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_SIGNED_IN, "not signed in");
        }
    }
}
