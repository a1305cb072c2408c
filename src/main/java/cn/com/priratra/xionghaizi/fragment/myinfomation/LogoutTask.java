/*
 * Logs the user out on a background thread. It clears the local database, logs out of chat, drops
 * the cached account and visitor mode, then opens the home screen and closes the current activity.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.chatlib.ChatHelper;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.easemob.EMCallBack;

final class LogoutTask
  extends Thread
{
  final FragmentSetting fragment;
  
  LogoutTask(FragmentSetting fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void run()
  {
    DbManager.getInstance();
    DbManager.clearAllData();
    // With a null callback, nothing here waits for or learns the outcome of the chat logout, so
    // the steps below run right away.
    ChatHelper.getInstance().logout((EMCallBack)null);
    MyApplication.getInstance().setAccount(null);
    LoginNavigator.visitorMode = false;
    fragment.startActivity(new Intent(fragment.getActivity(), HomeActivity.class));
    LoginNavigator.overrideTransition(fragment.getActivity(), 1);
    // The logout progress dialog belongs to the window that closes now.
    if (fragment.progressDialog != null) {
      fragment.progressDialog.dismiss();
      fragment.progressDialog = null;
    }
    fragment.getActivity().finish();
  }
}
