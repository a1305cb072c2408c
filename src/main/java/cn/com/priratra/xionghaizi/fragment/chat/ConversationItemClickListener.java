/*
 * Opens the chat screen for a tapped conversation row. The conversation comes from the fragment's
 * adapter at the tapped position. Its kind picks the "chatType" extra: 3 for a chat room, 2 for
 * another group, 1 for a single chat. Single chats also get title, icon and remark read from the
 * row view. ChatActivity is started from the fragment, and the transition is applied after
 * startActivity.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.easemob.chat.EMConversation;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationListFragment fragment;

    ConversationItemClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps past the adapter's items are ignored. The empty-state header is attached only while
        // there are no conversations, so the count is 0 and its position 0 returns here.
        if (position >= fragment.adapter.getCount()) {
            return;
        }
        EMConversation conversation = fragment.adapter.getItem(position);
        String username = conversation.getUserName();
        // 进入聊天页面
        Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
        if (conversation.isGroup()) {
            // A chat room also reports isGroup() as true, so it is told apart from a normal group
            // by its type.
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                // it is chat room
                intent.putExtra("chatType", 3);
                intent.putExtra("userId", username);
            } else {
                // it is group chat
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", username);
            }
        } else {
            // For single chats, display data comes from tags on the row's list_item_layout.
            // tag_item_2 (the remark) is optional; tag_item_1 (icon) and tag_item (nick) may be null
            // for a sender without them.
            Object rowTag = view.findViewById(R.id.list_item_layout).getTag(R.id.tag_item_2);
            if (rowTag != null) {
                String RemarkString =  rowTag.toString();
                intent.putExtra("title_remark", RemarkString);
            }
            // it is single chat
            intent.putExtra("chatType", 1);
            // The tags are cast to String, so any other object stored under these ids would throw
            // ClassCastException here.
            intent.putExtra("userIcon", (String) view.findViewById(R.id.list_item_layout).getTag(R.id.tag_item_1));
            intent.putExtra("title", (String) view.findViewById(R.id.list_item_layout).getTag(R.id.tag_item));
            intent.putExtra("userId", username);
        }
        // startActivity is called on the fragment, not the activity, and the transition is
        // overridden only after it.
        fragment.startActivity(intent);
        LoginNavigator.overrideTransition(fragment.getActivity(),
                1);
    }
}
