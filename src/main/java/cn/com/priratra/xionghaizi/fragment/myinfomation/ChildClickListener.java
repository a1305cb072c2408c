/*
 * Handles a tap on a contact row in the contacts list. It looks up that row's PhoneAddr through
 * the fragment's adapter. Tapping yourself shows a toast. Any other contact opens ChatActivity,
 * preloaded with that contact's names, id and the PhoneAddr itself.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class ChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final PhoneAddrFragment fragment;

  ChildClickListener(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id){
      boolean result;
     /** 不能给自己发私信 */
      if (this.fragment.adapter.getPhoneAddr(groupPosition, childPosition).getAccount_id() == MyApplication.getInstance().getAccountId()){
          ToastHelper.showToast("不能给自己发私信");
          // Returning false leaves the click unconsumed, so the list's default child-click
          // handling still runs.
          result = false;
      }
      else{
          Intent intent = new Intent(this.fragment.getActivity(), ChatActivity.class);
          intent.putExtra("isFromContacts", true);
          intent.putExtra("chatType", 1);
          intent.putExtra("title_remark", this.fragment.adapter.getPhoneAddr(groupPosition, childPosition).getAlias_nick_name());
          intent.putExtra("title", this.fragment.adapter.getPhoneAddr(groupPosition, childPosition).getNick_name());
          // userId is passed as a String, built by concatenation (for example 42 becomes "42"),
          // while the whole PhoneAddr goes in separately under phoneadd.
          intent.putExtra("userId", ""+this.fragment.adapter.getPhoneAddr(groupPosition, childPosition).getAccount_id());
          intent.putExtra("phoneadd", this.fragment.adapter.getPhoneAddr(groupPosition, childPosition));
          this.fragment.startActivity(intent);
          LoginNavigator.overrideTransition(this.fragment.getActivity(), 1);
          // True marks the click as handled once the chat screen has been started.
          result = true;
      }

     return result;
  }
}
