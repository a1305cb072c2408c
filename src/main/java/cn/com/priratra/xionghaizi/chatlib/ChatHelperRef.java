/*
 * Implements ChatSession.HelperListener with no methods of its own and only keeps a ChatHelper
 * reference.
 */
package cn.com.priratra.xionghaizi.chatlib;

import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;

final class ChatHelperRef implements ChatSession.HelperListener {
    final ChatHelper helper;
    
    ChatHelperRef(ChatHelper helper) {
        this.helper = helper;
    }
}
