/*
 * Handles the swipe menu's delete item. It deletes the conversation at the swiped position from
 * the SDK with false as the third argument, and removes its recent entry from ChatMessageHelper.
 * The row is then dropped from the adapter and the list reloaded. The menu index is not checked,
 * since the menu has one item.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import cn.com.priratra.xionghaizi.chatlib.db.ChatDataManager;
import cn.com.priratra.xionghaizi.chatlib.db.ChatMessageHelper;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenu;
import cn.com.priratra.xionghaizi.ui.swipmenulist.SwipeMenuListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

final class ConversationMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final ConversationListFragment fragment;

    ConversationMenuItemClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        EMConversation item = fragment.adapter.getItem(position);
        EMChatManager.getInstance().deleteConversation(item.getUserName(), item.isGroup(), false);

        new ChatDataManager();
        ChatMessageHelper messageHelper = ChatMessageHelper.getInstance();
        messageHelper.deleteConversationRecent(item.getUserName());


        fragment.adapter.remove(item);
        fragment.adapter.notifyDataSetChanged();

        // Rebuilds the shared list from the SDK after the delete, so the rows match what the SDK
        // still holds.
        fragment.refreshConversations();

        return false;
    }
}
