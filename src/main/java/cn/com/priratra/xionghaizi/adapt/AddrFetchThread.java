/*
 * Saves one PhoneAddr through DbManager on its own thread, so ChatAdapter.getView can store a
 * newly seen contact without waiting on the database write.
 */
package cn.com.priratra.xionghaizi.adapt;

import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

final class AddrFetchThread extends Thread {
    final ChatAdapter adapter;
    final PhoneAddr addr;

    AddrFetchThread(ChatAdapter adapter, PhoneAddr addr2) {
      this.adapter = adapter;
      addr = addr2;
    }

    @Override
    public void run() {
      DbManager.getInstance();
      DbManager.savePhoneAddr(addr);
    }
  }
