/*
 * Answers ChatSession's notification questions from the helper's settings. shouldNotify passes a
 * message only when message notifications are on and the id it is muted by is not in the matching
 * disabled list. That id is the sender for single chats and the recipient for other chats. A null
 * message just reports the message-notify setting.
 */
package cn.com.priratra.xionghaizi.chatlib;

import com.easemob.chat.EMMessage;

import java.util.List;

import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;

final class NotifyPolicyImpl implements ChatSession.NotifyPolicy {
    final ChatHelper helper;
    
    NotifyPolicyImpl(ChatHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final boolean isNotifyEnabled() {
        return this.helper.settings.isNotifyOn();
    }
    
    @Override
    public final boolean shouldNotify(EMMessage message) {
        if (message == null) {
            return this.helper.settings.isMessageNotifyOn();
        } else if (this.helper.settings.isMessageNotifyOn()) {
            List<String> block = null;
            String from = null;
            // single chats are muted per sender, group chats per group
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                from = message.getFrom();
                block = this.helper.settings.getDisabledUsers();
            } else {
                from = message.getTo();
                block = this.helper.settings.getDisabledGroups();
            }

            // A null list means nothing is muted. For example, with disabled users containing "a",
            // a single-chat message from a is suppressed and one from b is not.
            return block == null || !block.contains(from);
        } else {
            return false;
        }
    }
    
    @Override
    public final boolean isVibrateEnabled() {
        return this.helper.settings.isVibrateOn();
    }
}
