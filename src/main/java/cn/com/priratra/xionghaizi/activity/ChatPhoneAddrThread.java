/*
 * Background thread that records the chat partner as a contact when the launching intent carried
 * no "phoneadd" entity. It builds the contact from the intent's userIcon, the activity title and
 * chatUserId.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

final class ChatPhoneAddrThread extends Thread {
	final ChatActivity activity;
	
	ChatPhoneAddrThread(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		PhoneAddr entity = (PhoneAddr) activity.getIntent().getSerializableExtra("phoneadd");
		if (entity == null) {
			entity = new PhoneAddr();
			entity.setAccount_icon(activity.getIntent().getStringExtra("userIcon"));
			entity.setNick_name(activity.title);
			// chatUserId must be numeric; otherwise parseLong throws NumberFormatException on this
			// thread before anything is saved.
			entity.setAccount_id(Long.parseLong(activity.chatUserId));
			DbManager.getInstance();
			DbManager.savePhoneAddr(entity);
		}
	}
	
}
