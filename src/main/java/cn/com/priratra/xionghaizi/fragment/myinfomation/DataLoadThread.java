/*
 * Runs on a background thread to fetch contact groups. If the local database has them, it hands
 * them to the fragment's handler as a message. If not, it asks the fragment's HTTP manager to
 * fetch the contacts over the network instead.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Message;

import cn.com.priratra.xionghaizi.db.DbManager;

final class DataLoadThread extends Thread
{
  final PhoneAddrFragment fragment;

  DataLoadThread(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final void run()
  {
      DbManager.getInstance();
      Object[] result = DbManager.getContactGroups();
      if (null != result){
          // Sending through the handler delivers the result on the handler's thread rather than
          // this worker thread; obj carries the same two-slot Object[] layout that onDataReceived
          // reads.
          Message message = fragment.handler.obtainMessage();
          message.what = -6;
          message.obj = result;
          message.sendToTarget();
      }
      else{
          fragment.httpManager.getContacts(true);
      }
  }
}
