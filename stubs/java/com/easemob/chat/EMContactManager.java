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

    /** The signed-in user's black list on the server; fails when nobody is signed in. */
    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        checkSignedIn();
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.blackList) {
            return new ArrayList<String>(store.blackList);
        }
    }

    /** Replaces the black list saved on the device for the signed-in user. */
    public void saveBlackList(List<String> usernames) {
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.savedBlackList) {
            store.savedBlackList.clear();
            if (usernames != null) {
                store.savedBlackList.addAll(usernames);
            }
        }
    }

    /** The black list saved on the device for the signed-in user (for tests). */
    public List<String> getBlackListUsernames() {
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.savedBlackList) {
            return new ArrayList<String>(store.savedBlackList);
        }
    }

    /**
     * The stand-in's way in for a black list change made elsewhere (for tests: the signed-in user
     * blocked someone from another device): the user goes on the server's black list only; the
     * device's list changes when the app saves what getBlackListUsernamesFromServer gives.
     */
    public void blockOnServer(String username) {
        UserStore store = EMChatManager.getInstance().currentStore();
        synchronized (store.blackList) {
            if (!store.blackList.contains(username)) {
                store.blackList.add(username);
            }
        }
    }

    private static void checkSignedIn() throws EaseMobException {
        if (!EMChatManager.getInstance().isLoggedIn()) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_SIGNED_IN, "not signed in");
        }
    }
}
