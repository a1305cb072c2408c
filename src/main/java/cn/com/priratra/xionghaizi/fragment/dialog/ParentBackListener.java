/*
 * Back button handler for RegionFragment; it does the same as pressing the system back key.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

final class ParentBackListener implements View.OnClickListener
{
  ParentBackListener(RegionFragment fragment)
  {
    this.fragment = fragment;
  }

  final RegionFragment fragment;

  @Override public final void onClick(View v)
  {
    fragment.getActivity().onBackPressed();
  }
}
