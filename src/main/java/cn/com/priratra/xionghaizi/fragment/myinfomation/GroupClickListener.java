/*
 * Decides what a tap on a group header does. Groups of type "show" swallow the tap. In choose
 * mode, a tap opens PhoneAddChooseActivity for that group and passes along the current selection
 * and that group's contacts. The fragment's onActivityResult picks up the result under request
 * code 21. Outside choose mode, the tap falls through to the list's normal expand and collapse.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.priratra.xionghaizi.activity.PhoneAddChooseActivity;
import cn.com.priratra.xionghaizi.adapt.ContactListAdapter;
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.Serializable;
import java.util.List;

final class GroupClickListener
  implements ExpandableListView.OnGroupClickListener
{
  final PhoneAddrFragment fragment;

  GroupClickListener(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        ContactType contactType = this.fragment.adapter.getContactType(groupPosition);
    // Returning true for "show" groups consumes the click, so the ExpandableListView neither
    // expands nor collapses them.
    if ("show".equals(contactType.getType()))
        return true;
    else{
        if (fragment.isChooseMode){
            /**  进入设置新的多级树收件人的界面 */
            Intent intent = new Intent(fragment.getActivity(), PhoneAddChooseActivity.class);
            intent.putExtra("bundlePhoneAddr", fragment.bundlePhoneAddr);
            intent.putExtra("type", contactType.getType());
            ContactListAdapter contactListAdapter = fragment.adapter;
            List<PhoneAddr> phoneAddrs = null;
            // If the adapter has no group list, or an empty one, phoneAddrs stays null and the
            // extra is sent as null.
            if ((!(contactListAdapter.contactTypes == null)) && (contactListAdapter.contactTypes.size() != 0)){
                ContactType groupType = (ContactType)contactListAdapter.contactTypes.get(groupPosition);
                // Contacts are looked up by the group's type string, the same key used in the
                // adapter's phoneAddrsByType map.
                phoneAddrs = (List)contactListAdapter.phoneAddrsByType.get(groupType.getType());
            }
            intent.putExtra("phoneAddrs", (Serializable)phoneAddrs);
            intent.putExtra("title", contactType.getName());
            // The request code 21 must match the value onActivityResult checks in
            // PhoneAddrFragment, or the returned selection is ignored.
            fragment.startActivityForResult(intent, 21);
            LoginNavigator.overrideTransition(fragment.getActivity(), 1);
            return true;
        }
        else{
            // False lets the ExpandableListView apply its default expand or collapse on the group.
            return false;
        }
    }
  }
}
