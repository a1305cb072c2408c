/*
 * Runs on its own thread to copy sender details from an incoming chat message's string attributes
 * into a PhoneAddr record and save it through the shared DbManager instance.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import com.easemob.chat.EMMessage;

final class IncomingMessageThread extends Thread {
	final MainActivity activity;
	final EMMessage message;

	IncomingMessageThread(MainActivity activity, EMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		PhoneAddr phoneAddr = new PhoneAddr();
		
		try {
			// A missing userId attribute becomes account 0. A non-numeric one ends the thread
			// before anything is saved.
			phoneAddr.setAccount_id(Long.parseLong(message.getStringAttribute("userId","0")));
		} catch (NumberFormatException e) {
			return;
		}
		phoneAddr.setNick_name(message.getStringAttribute("nickName",null));
		phoneAddr.setAccount_icon(message.getStringAttribute("userIcon",null));
		
		DbManager.getInstance().savePhoneAddr(phoneAddr);
		
	}
}
