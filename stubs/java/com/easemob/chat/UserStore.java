/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in keeps for one user, in memory for the life of the process: conversations,
 * messages of conversations deleted with their messages kept, groups, joined chat rooms and the
 * black list (on the server and as saved on the device).
 */
final class UserStore {
    final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    /** Messages of deleted conversations that were kept, by conversation id. */
    final Map<String, List<EMMessage>> kept = new HashMap<String, List<EMMessage>>();
    final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();
    final Hashtable<String, EMChatRoom> chatRooms = new Hashtable<String, EMChatRoom>();
    /** The black list kept on the server. */
    final List<String> blackList = new ArrayList<String>();
    /** The black list saved on this device (saveBlackList). */
    final List<String> savedBlackList = new ArrayList<String>();
    volatile String nick;
}
