/*
 * Handles the fragment-level long-press menu. Only the edit-remark choice, index 1, acts: it opens
 * ReMarkActivity with type 3 under request code 1. Choosing send message, index 0, does nothing.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.com.priratra.xionghaizi.activity.ReMarkActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class RemarkDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneAddrFragment fragment;

  RemarkDialogListener(PhoneAddrFragment phoneAddrFragment)
  {
    this.fragment = phoneAddrFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int itemIndex)
  {
    if (itemIndex == 1)
      /** 修改备注 **/
    {
        Intent intent = new Intent(this.fragment.getActivity(), ReMarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        // PhoneAddrFragment's onActivityResult acts only on request code 21, so the result of this
        // request passes through without effect there.
        this.fragment.startActivityForResult(intent, 1);
        LoginNavigator.overrideTransition(this.fragment.getActivity(), 1);
    }
  }
}
