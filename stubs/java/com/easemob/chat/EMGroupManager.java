/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's groups. The stand-in has no group server: a group becomes known when a
 * group conversation with its id is opened, and it is named by its id.
 */
public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to load: the stand-in keeps the user's groups in memory.
     */
    public void loadAllGroups() {
    }

    /** The known group with that id, or null. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : EMChatManager.getInstance().currentStore().groups.get(groupId);
    }

    /**
     * The signed-in user's groups; fails when nobody is signed in.
     */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        if (!EMChatManager.getInstance().isLoggedIn()) {
            throw new EaseMobException(EMChatManager.ERROR_NOT_SIGNED_IN, "not signed in");
        }
        return new ArrayList<EMGroup>(EMChatManager.getInstance().currentStore().groups.values());
    }

    /**
     * Groups change only through other members, and the stand-in has none, so the listener is
     * never called and not kept.
     */
    public void addGroupChangeListener(GroupChangeListener listener) {
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
    }
}
