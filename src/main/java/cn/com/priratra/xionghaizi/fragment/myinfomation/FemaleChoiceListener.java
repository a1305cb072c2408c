/*
 * Female option of AccountInfoFragment's sex dialog. It shows a progress dialog stored in the
 * fragment's progressDialog, which onDataReceived dismisses, sends sex 2 to the server, then
 * closes the bottom dialog.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.app.ProgressDialog;
import android.view.View;

import cn.com.priratra.xionghaizi.view.BottomDialog;

final class FemaleChoiceListener implements View.OnClickListener {
    final AccountInfoFragment fragment;
    final BottomDialog dialog;

    FemaleChoiceListener(AccountInfoFragment fragment, BottomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.progressDialog = ProgressDialog.show(this.fragment.getActivity(), null, "正在修改性别...");
        this.fragment.httpManager.updateSex(2);
        this.dialog.dismiss();
    }
}
