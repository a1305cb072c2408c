/*
 * Sends a tap on the title bar's back icon to the hosting activity's back handling, as if the
 * system back key were pressed.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.view.View;

final class UploadWorkBackClickListener implements View.OnClickListener {
    private final UploadWorkFragment fragment;

    UploadWorkBackClickListener(UploadWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
