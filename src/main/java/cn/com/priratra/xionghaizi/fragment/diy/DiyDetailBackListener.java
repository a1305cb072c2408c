/*
 * Passes a click on the detail screen's back button to the host activity's back handling, the same
 * as a back key press.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.view.View;

final class DiyDetailBackListener implements View.OnClickListener {
    final DiyDetailFragment fragment;

    DiyDetailBackListener(DiyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
