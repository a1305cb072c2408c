/*
 * Opens a dialog for adding a school that the search did not find. The dialog holds a single-line
 * text box, and its confirm button is handled by AddSchoolConfirmListener, which reads that box
 * and the owning fragment's region fields.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class AddSchoolClickListener implements View.OnClickListener
{

  AddSchoolClickListener(SchoolSearchFragment fragment)
  {this.fragment = fragment;}

  final SchoolSearchFragment fragment;

  @Override public final void onClick(View view)
  {
    AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
    EditText input = new EditText(fragment.getActivity());
    input.setHint("请输入学校名称");
    input.setSingleLine();
    // The 60 dp height is converted to pixels for the current screen density.
    input.setHeight(DensityUtil.dipToPx(fragment.getActivity(), 60.0F));
    input.setBackgroundDrawable(null);
    dialog.setView(input);
    dialog.setPositiveButton("确认添加", new AddSchoolConfirmListener(this, input));
    dialog.setNegativeButton("取消", null);
    dialog.show();
    // The keyboard is raised and focus is moved after show(), so typing can start at once.
    DensityUtil.showKeyboard(fragment.getActivity());
    input.requestFocus();
  }
}
