/*
 * Saves one phone address through the shared DbManager instance on this thread, so the write runs
 * off the caller's thread once started.
 */
package cn.com.priratra.xionghaizi.adapt;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

final class AddrSyncThread extends Thread {
	final ChatHistoryAdapter adapter;
	final PhoneAddr addr;
	AddrSyncThread(ChatHistoryAdapter ad, PhoneAddr addr) {
		super();
		this.adapter = ad;
		this.addr = addr;
	}

	@Override
	public void run() {
		DbManager.getInstance().savePhoneAddr(addr);
	}
}
