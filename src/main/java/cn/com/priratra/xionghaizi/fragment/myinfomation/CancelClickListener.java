/*
 * Dismisses the BottomDialog it was given; it serves as the cancel button of AccountInfoFragment's
 * sex dialog, so no request is sent and the stored sex stays unchanged.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

import cn.com.priratra.xionghaizi.view.BottomDialog;

final class CancelClickListener implements View.OnClickListener {
    final AccountInfoFragment fragment;
    final BottomDialog dialog;

    CancelClickListener(AccountInfoFragment fragment, BottomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
