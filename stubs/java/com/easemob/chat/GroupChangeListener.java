/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

/**
 * Group changes made by others. The stand-in has no other members, so it never calls these.
 */
public interface GroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
