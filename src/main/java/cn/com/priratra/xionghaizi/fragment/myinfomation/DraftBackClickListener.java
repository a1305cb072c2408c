/*
 * Click handler that makes the drafts fragment's host activity run its back action, as if the back
 * key were pressed.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class DraftBackClickListener
  implements View.OnClickListener
{
  final DraftsFragment fragment;
  
  DraftBackClickListener(DraftsFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    fragment.getActivity().onBackPressed();
  }
}
