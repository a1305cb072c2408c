/*
 * Acts on the item picked from the long-press menu. All data comes from tags on the long-pressed
 * row view: tag_item holds the account id, tag_item_1 the nick name and tag_item_2 the alias.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.ChatActivity;
import cn.com.priratra.xionghaizi.activity.ReMarkActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class ItemMenuListener
  implements DialogInterface.OnClickListener
{
  final ItemLongClickListener outer;
  final View view;

  ItemMenuListener(ItemLongClickListener itemLongClickListener, View itemView)
  {
    this.outer = itemLongClickListener;
    this.view = itemView;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int itemIndex) {
    // Only index 1 opens the remark editor; every other index, including 0, opens the chat.
    if (itemIndex == 1){
        Intent intent = new Intent(this.outer.fragment.getActivity(), ReMarkActivity.class);
        Bundle bundle = new Bundle();
        // The tag must be a Long here; it is unboxed, not parsed.
        bundle.putLong("alias_account_id", ((Long)this.view.getTag(R.id.tag_item)).longValue());
        // toString is called on tag_item_1 and tag_item_2, so the row view must carry both tags.
        bundle.putString("nick_name", this.view.getTag(R.id.tag_item_1).toString());
        bundle.putString("alias_nick_name", this.view.getTag(R.id.tag_item_2).toString());
        // ReMarkActivity is started with type 3, the same value RemarkDialogListener sends.
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        this.outer.fragment.startActivity(intent);
        LoginNavigator.overrideTransition(this.outer.fragment.getActivity(), 1);
    }
    else{
        Intent intent = new Intent(this.outer.fragment.getActivity(), ChatActivity.class);
        intent.putExtra("isFromContacts", true);
        intent.putExtra("chatType", 1);
        intent.putExtra("title_remark", this.view.getTag(R.id.tag_item_2).toString());
        intent.putExtra("title", this.view.getTag(R.id.tag_item_1).toString());
        // userId is the Long tag's string form, matching the String userId that ChildClickListener
        // builds.
        intent.putExtra("userId", this.view.getTag(R.id.tag_item).toString());
        this.outer.fragment.startActivity(intent);
        LoginNavigator.overrideTransition(this.outer.fragment.getActivity(), 1);
    }
  }
}
