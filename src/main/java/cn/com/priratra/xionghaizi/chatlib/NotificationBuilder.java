/*
 * Supplies ChatEventHandler with a message's notification text and the intent opened when it is
 * tapped. formatText uses the body of text messages, with bracketed codes replaced by a fixed
 * placeholder, and an empty string for other types. It prefixes the sender's nick when the helper
 * has user info, else the sender id. buildIntent opens ChatActivity with the conversation id and a
 * numeric chat type.
 */
package cn.com.priratra.xionghaizi.chatlib;

import android.content.Intent;

import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.chatlib.media.ChatEventHandler;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;

final class NotificationBuilder implements ChatEventHandler.MessageFormatter {
    final ChatHelper helper;
    
    NotificationBuilder(ChatHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final String formatText(EMMessage message) {
        String message1;
        switch (message.getType()) {
            case TXT:
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    message1 = ((TextMessageBody) message.getBody()).getMessage();
                    break;
                }
                message1 = ((TextMessageBody) message.getBody()).getMessage();
                break;
            default:
                EMLog.e("CommonUtils", "error, unknow type");
                message1 = "";
                break;
        }

        // replace emoji codes such as [xx] with a placeholder
        if (message.getType() == EMMessage.Type.TXT) {
            // The pattern matches any two or three characters in square brackets. For example, "hi
            // [ab]" becomes "hi " followed by the placeholder, while "[a]" and "[abcd]" are left
            // as they are.
            message1 = message1.replaceAll("\\[.{2,3}\\]", "[\u8868\u60c5]");
        }

        return helper.getUserInfo(message.getFrom()) != null?helper.getUserInfo(message.getFrom()).getNick() + ": " + message1:message.getFrom() + ": " + message1;
    }
    
    @Override
    public final Intent buildIntent(EMMessage message) {
        Intent intent = new Intent(helper.context, ChatActivity.class);
        EMMessage.ChatType chatType = message.getChatType();
        // Single chats are keyed by the sender, and group and other chats by the recipient id.
        // chatType is 1 for single, 2 for group and 3 for anything else.
        if (chatType == EMMessage.ChatType.Chat) {
            intent.putExtra("userId", message.getFrom());
            intent.putExtra("chatType", 1);
        } else {
            intent.putExtra("userId", message.getTo());
            if (chatType == EMMessage.ChatType.GroupChat) {
                intent.putExtra("chatType", 2);
            } else {
                intent.putExtra("chatType", 3);
            }
        }
        return intent;
    }
}
