/*
 * Loads one page of chat history when the user pulls to refresh. It reads up to 20 messages from
 * the local database before the first message the adapter holds, then queues list updates on the
 * adapter's handler. It also updates the activity's history flags and always stops the swipe
 * spinner.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Message;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.ChatAdapter;

import com.easemob.chat.EMMessage;

import java.util.List;

final class ChatLoadMoreRunnable implements Runnable {
	final ChatRefreshListener refreshListener;
	
	ChatLoadMoreRunnable(ChatRefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}

	@Override
	public final void run() {
		// History loads only when the list is at the top, no load is running and older messages
		// remain; otherwise a no-more-messages toast is shown.
		if (refreshListener.activity.messageList.getFirstVisiblePosition() == 0
				&& !refreshListener.activity.isLoadingHistory
				&& refreshListener.activity.hasMoreHistory){
			List<EMMessage> localList;
			try {
				// Chat type 1 reads single-chat history; every other type reads group history.
				// Both use the id of adapter item 0 as the starting point.
				if (refreshListener.activity.chatType == 1) {
					localList = refreshListener.activity.conversation.loadMoreMsgFromDB(
							refreshListener.activity.adapter.getMessage(0).getMsgId(), 20);
				} else {
					localList = refreshListener.activity.conversation.loadMoreGroupMsgFromDB(
							refreshListener.activity.adapter.getMessage(0).getMsgId(), 20);
				}
			} catch (Exception localException) {
				// If the read throws, the spinner is stopped and the method returns at once, so
				// hasMoreHistory and the loading flag are left as they were.
				refreshListener.activity.swipeLayout.setRefreshing(false);
				return;
			}
			if (localList.size() > 0) {
				refreshListener.activity.adapter.notifyDataSetChanged();
				ChatAdapter chatAdapter = refreshListener.activity.adapter;
				// Index of the last loaded message; for a full page of 20 it is 19. It travels as
				// arg1 of the what-2 message, which is queued after a what-0 message.
				int i = -1 + localList.size();
				Message localMessage2 = chatAdapter.handler.obtainMessage(0);
				chatAdapter.handler.sendMessage(localMessage2);
				Message localMessage1 = chatAdapter.handler.obtainMessage(2);
				localMessage1.arg1 = i;
				chatAdapter.handler.sendMessage(localMessage1);
				// Fewer than 20 results means the database has run out; for example, 7 results
				// clear hasMoreHistory so the next pull only shows the toast.
				if (localList.size() != 20)
					ChatActivity.clearHasMoreHistory(refreshListener.activity);
			} else {
				ChatActivity.clearHasMoreHistory(refreshListener.activity);
			}
			ChatActivity.clearLoadingHistory(refreshListener.activity);
		}else{
			Toast.makeText(refreshListener.activity, refreshListener.activity.getResources().getString(R.string.no_more_messages),
							Toast.LENGTH_SHORT).show();
		}
		refreshListener.activity.swipeLayout.setRefreshing(false);
	}
}
