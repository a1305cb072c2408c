/*
 * Resume work for the main activity. It tells the chat manager the activity resumed and updates
 * both badges from the unread chat and home-book counts. It also keeps the activity in the chat
 * session's activity list and registers it for chat events.
 */
package cn.com.priratra.xionghaizi.activity;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;

import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.chatlib.core.ChatSession;

final class MainResumeRunnable implements Runnable {
	final MainActivity activity;
	
    MainResumeRunnable(MainActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public void run() {
		EMChatManager.getInstance().activityResumed();
		// Each badge is on only when its count is above zero.
		activity.updateBadges(MainActivity.getUnreadChatCount() > 0,
							MainActivity.getUnreadHomeBookCount() > 0);
		ChatSession session = ChatHelper.getInstance().chatSession;
		// keep this activity at the front of the session's activity list
		if (!session.activityList.contains(activity)) {
			session.activityList.add(0, activity);
		}
		// The activity is registered for new messages, offline messages and conversation-list
		// changes only.
		EMChatManager.getInstance().registerEventListener(activity, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged });
		
	}
	    
}
