/*
 * Stand-in for the EaseMob chat SDK (com.easemob): an in-process replacement of the chat service,
 * written from the app's calls. See stubs/README.
 */
package com.easemob;

/**
 * Told when the chat connection comes up (after each successful login) and when it goes down.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
