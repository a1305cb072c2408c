/*
 * Handles a pick in the share action sheet: it forwards the choice to the settings fragment and
 * closes the sheet.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

final class RecommendItemListener
  implements OnOperItemClickL
{
  final FragmentSetting fragment;
  final ActionSheetDialog dialog;
  
  RecommendItemListener(FragmentSetting fragment, ActionSheetDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }
  
  @Override
  public final void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Positions are zero-based while shareTo takes a one-based index, so the first item calls
    // shareTo(1).
    fragment.shareTo(position + 1);
    dialog.dismiss();
  }
}
