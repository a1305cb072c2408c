/*
 * Offers a two-item menu, send message or edit remark, when a contact row is long-pressed. The
 * row's tag_item tag must hold a Long account id. The chosen item is handled by ItemMenuListener.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;

final class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final PhoneAddrFragment fragment;

  ItemLongClickListener(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without an account tag, and your own row, return false, so no menu appears and the
        // long press is left unconsumed.
        if ((view.getTag(R.id.tag_item) == null) || (((Long)view.getTag(R.id.tag_item)).longValue() == MyApplication.getInstance().getAccountId())){
             return false;
        }
        else{
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.fragment.getActivity());
            String[] items = new String[2];
            // Menu index 0 is send message and index 1 is edit remark; ItemMenuListener branches
            // on these positions, so reordering the array changes which action runs.
            items[0] = "发送消息";
            items[1] = "修改备注";
            builder.setItems(items, new ItemMenuListener(this, view));
            builder.show();
            return true;
        }

  }
}
