/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages exchanged with one user, group or chat room, oldest first. All of them are kept
 * (the stand-in's "database"); getAllMessages is the part loaded for display, which is all of them
 * unless the conversation was deleted earlier with its messages kept: then only the last one is
 * loaded and loadMoreMsgFromDB brings back older pages.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String username;
    private final EMConversationType type;
    /** Every message of this conversation, oldest first. */
    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    /** The loaded tail of stored, handed out live by getAllMessages. */
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

    EMConversation(String username, EMConversationType type, List<EMMessage> kept) {
        this.username = username;
        this.type = type;
        if (kept != null && !kept.isEmpty()) {
            stored.addAll(kept);
            messages.add(kept.get(kept.size() - 1));
        }
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    /** Group chats and chat rooms. */
    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /**
     * Appends the message; a message already in this conversation (same id) is not added again.
     */
    public void addMessage(EMMessage message) {
        synchronized (stored) {
            if (indexOf(message.getMsgId()) >= 0) {
                return;
            }
            stored.add(message);
            messages.add(message);
        }
    }

    /** The loaded messages, oldest first; the list is live. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /**
     * The loaded message at that position; reading a received message marks it as read.
     */
    public EMMessage getMessage(int position) {
        EMMessage message = messages.get(position);
        message.unread = false;
        return message;
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** All messages of the conversation, loaded or not. */
    public int getAllMsgCount() {
        synchronized (stored) {
            return stored.size();
        }
    }

    /** The loaded messages. */
    public int getMsgCount() {
        return messages.size();
    }

    public int getUnreadMsgCount() {
        int count = 0;
        synchronized (stored) {
            for (EMMessage message : stored) {
                if (message.unread) {
                    count++;
                }
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        synchronized (stored) {
            for (EMMessage message : stored) {
                message.unread = false;
            }
        }
    }

    /**
     * Loads up to pageSize messages older than startMsgId (null: older than the loaded ones) in
     * front of the loaded list and returns them, oldest first; empty when there are no more.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (stored) {
            int firstLoaded = stored.size() - messages.size();
            int end = firstLoaded;
            if (startMsgId != null) {
                int index = indexOf(startMsgId);
                if (index >= 0) {
                    end = Math.min(index, firstLoaded);
                }
            }
            int start = Math.max(0, end - pageSize);
            List<EMMessage> page = new ArrayList<EMMessage>(stored.subList(start, end));
            messages.addAll(0, page);
            return page;
        }
    }

    /** Same as loadMoreMsgFromDB, for group chats and chat rooms. */
    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /** Every message of the conversation, for keeping it after the conversation is deleted. */
    List<EMMessage> storedMessages() {
        synchronized (stored) {
            return new ArrayList<EMMessage>(stored);
        }
    }

    /** Caller holds the lock on stored. */
    private int indexOf(String msgId) {
        for (int i = stored.size() - 1; i >= 0; i--) {
            if (stored.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    EMMessage findMessage(String msgId) {
        synchronized (stored) {
            int index = indexOf(msgId);
            return index >= 0 ? stored.get(index) : null;
        }
    }
}
