/*
 * Handles the confirm button of the add-school dialog. A blank name only shows a toast. Otherwise
 * it hides the keyboard, shows a progress dialog, and asks the fragment's httpManager to create
 * the school in the fragment's province, city and school type.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class AddSchoolConfirmListener implements android.content.DialogInterface.OnClickListener
{

  AddSchoolConfirmListener(AddSchoolClickListener host, EditText input)
  {
    this.host = host;
    this.input = input;
  }

  final AddSchoolClickListener host;
  final EditText input;

  @Override public final void onClick(DialogInterface dialog, int which)
  {
    // The name is trimmed, so input made only of spaces counts as empty.
    if (StringUtils.isEmpty(input.getText().toString().trim()))
    {
      ToastHelper.showToast("学校名字不能为空");
    }
    else
    {
      DensityUtil.hideKeyboard(host.fragment.getActivity(), input);
      // The dialog is kept on the fragment so that SchoolSearchFragment.onErrorReceived can
      // dismiss it when the reply with code 125 arrives.
      host.fragment.progressDialog =
        ProgressDialog.show(host.fragment.getActivity(), null, "正在创建学校...");
      host.fragment.httpManager.addSchool(input.getText().toString().trim(),
        host.fragment.province,
        host.fragment.city,
        host.fragment.schoolType);
    }
  }
}
