package cn.com.priratra.xionghaizi.chatlib.listener;

import com.easemob.chat.GroupChangeListener;

/**
 * Base of the app's group listeners: a screen that shows a group hears here when the group is
 * destroyed or the signed-in user is removed from it.
 */
public abstract class GroupEventListener implements GroupChangeListener {
}
