/*
 * Reloads the contact groups from the local database and pushes them straight into the fragment's
 * fields and adapter, without going through the fragment's message handler.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import java.util.ArrayList;
import java.util.HashMap;

import cn.com.priratra.xionghaizi.db.DbManager;

public final class DataLoadRunnable
  implements Runnable
{
  final PhoneAddrFragment fragment;

  public DataLoadRunnable(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final void run()
  {
      DbManager.getInstance();
      Object[] result = DbManager.getContactGroups();
      // With no stored groups it returns at once, so the fragment keeps whatever lists and adapter
      // contents it already had.
      if (result == null) {
          return;
      }
      // Slot 0 of the result holds the group list and slot 1 holds the map of contacts per group
      // type.
      fragment.contactTypes = ((ArrayList)result[0]);
      fragment.phoneAddrMap = ((HashMap)result[1]);
      fragment.adapter.updateData(fragment.contactTypes, fragment.phoneAddrMap);
  }
}
