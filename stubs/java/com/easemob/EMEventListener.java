/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob;

/**
 * Receives the chat events it was registered for with EMChatManager.registerEventListener.
 */
public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
