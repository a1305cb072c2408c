/*
 * Applies list updates for ChatAdapter on the handler's thread, chosen by message code. Code 0
 * copies the conversation into adapter.messages, removes the empty-state header once any message
 * exists, and notifies the adapter. Code 1 scrolls ChatActivity's list to the last message, and
 * code 2 scrolls to the position in arg1. Code 1 reads the array that code 0 fills, so it needs a
 * code 0 to have run first.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.activity.ChatActivity;

import com.easemob.chat.EMMessage;

final class ChatHandler extends Handler{

    final ChatAdapter adapter;

    ChatHandler(ChatAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          // Mode 4 adapters have no conversation, so code 0 returns without touching the list.
          if(adapter.conversation==null){
            return;
          }
          adapter.messages = (EMMessage[]) adapter.conversation.getAllMessages().toArray(
              new EMMessage[adapter.conversation.getAllMessages().size()]);
          for (int i = 0; i < adapter.messages.length; i++) {
            adapter.conversation.getMessage(i);
          }
          if(adapter.messages.length>0) {
            // The header is removed at most once; clearing emptyView makes later refreshes skip
            // this step.
            if (adapter.emptyView!=null&&(
                adapter.mode == 1 ||
                adapter.mode == 2)){
              adapter.listView.removeHeaderView(adapter.emptyView);
              adapter.emptyView = null;
            }
          }
          adapter.notifyDataSetChanged();
          break;
        case 1:
          if (adapter.activity instanceof ChatActivity){
            ListView messageListView = ((ChatActivity)adapter.activity).messageList;
            // The count comes from the adapter's array, e.g. ten messages select position 9; with
            // no messages nothing is selected.
            if(adapter.messages.length>0){
              messageListView.setSelection(adapter.messages.length-1);
            }
          }
          break;

        case 2:
          // The position is used as given in arg1, with no range check.
          int selectPosition = msg.arg1;
          if (adapter.activity instanceof ChatActivity){
            ListView messageListView = ((ChatActivity)adapter.activity).messageList;
            messageListView.setSelection(selectPosition);
          }
          break;
        default:
          break;
      }
    }

  }
