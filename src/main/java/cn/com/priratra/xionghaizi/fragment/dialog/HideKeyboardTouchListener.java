/*
 * Hides the soft keyboard of the school search box whenever the result list is touched.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
  HideKeyboardTouchListener(SchoolSearchFragment fragment)
  {this.fragment = fragment;}

  final SchoolSearchFragment fragment;

  @Override public final boolean onTouch(View v, MotionEvent event)
  {
    DensityUtil.hideKeyboard(fragment.getActivity(), fragment.searchEdit);
    // Returning false leaves the touch unconsumed, so the list still scrolls and handles item
    // clicks.
    return false;
  }
}
