/*
 * Background thread that saves the sender of a chat message as a recent contact. It copies the
 * message's userId, userIcon and nickName attributes into a PhoneAddr and saves it through
 * DbManager.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import com.easemob.chat.EMMessage;

final class ChatMessageAddrThread extends Thread {
	final ChatActivity activity;
	final EMMessage message;
	
	ChatMessageAddrThread(ChatActivity activity, EMMessage message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		// 保存最近联系人
		PhoneAddr addr = new PhoneAddr();
		try {
			// A missing userId defaults to "0", which is still saved as account id 0. A
			// non-numeric userId throws NumberFormatException, and the thread then returns without
			// saving.
			addr.setAccount_id(Long.parseLong(message.getStringAttribute("userId", "0")));
		} catch (NumberFormatException e) {
			return;
		}
		addr.setAccount_icon(message.getStringAttribute("userIcon", null));
		addr.setNick_name(message.getStringAttribute("nickName", null)); 
		DbManager.getInstance();
		DbManager.savePhoneAddr(addr);
	}
	
}
