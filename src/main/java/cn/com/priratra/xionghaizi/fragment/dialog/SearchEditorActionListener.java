/*
 * Runs a fresh search when the keyboard action is search or a key event reports Enter: the
 * keyboard is hidden, the spinner shown, and the first page requested again.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
  SearchEditorActionListener(SchoolSearchFragment fragment)
  {this.fragment = fragment;}

  final SchoolSearchFragment fragment;

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // && binds tighter than ||, so the Enter check applies only when an event is present; a soft
    // keyboard may pass a null event.
    if (actionId == EditorInfo.IME_ACTION_SEARCH
      || event != null
      && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
    {
      DensityUtil.hideKeyboard(fragment.getActivity(), fragment.searchEdit);
      fragment.refreshLayout.setRefreshing(true);
      fragment.requestData(true);
      // Returning true consumes the action; any other key or action returns false and is left to
      // default handling.
      return true;
    }
    return false;
  }
}
