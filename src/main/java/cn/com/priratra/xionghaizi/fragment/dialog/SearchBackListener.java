/*
 * Back button handler for SchoolSearchFragment; it does the same as pressing the system back key.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

final class SearchBackListener implements View.OnClickListener
{
  SearchBackListener(SchoolSearchFragment fragment)
  {this.fragment = fragment;}

  final SchoolSearchFragment fragment;

  @Override public final void onClick(View v)
  {
    fragment.getActivity().onBackPressed();
  }
}
