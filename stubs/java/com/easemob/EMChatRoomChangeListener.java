/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob;

/**
 * Chat room changes. The stand-in has no other members in its rooms, so it never calls these.
 */
public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onMemberKicked(String roomId, String roomName, String participant);
}
