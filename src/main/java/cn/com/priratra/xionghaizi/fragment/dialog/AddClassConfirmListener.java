/*
 * Handles the confirm button of the add-class dialog: a blank name only shows a toast, and
 * otherwise it shows a progress dialog and asks the fragment's HTTP manager to create the class
 * under the current school id.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class AddClassConfirmListener implements DialogInterface.OnClickListener {
    final AddClassClickListener owner;
    final EditText text;

    AddClassConfirmListener(AddClassClickListener addClassClickListener, EditText editText) {
        owner = addClassClickListener;
        text = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The name is trimmed before this check and again when it is sent, so a name of only
        // spaces counts as empty and the sent name has no edge spaces.
        if (StringUtils.isEmpty(text.getText().toString().trim())) {
            ToastHelper.showToast("班级名字不能为空");
        } else {
            DensityUtil.hideKeyboard(owner.owner.getActivity(), text);
            // The dialog is stored on the fragment so that its result handler can dismiss it when
            // the creation reply arrives.
            owner.owner.progressDialog = ProgressDialog.show(owner.owner.getActivity(), null, "正在创建班级...");
            owner.owner.httpManager.addClass(text.getText().toString().trim(), owner.owner.schoolId);
        }
    }
}
