/*
 * Click listener for the class screen's left title button that passes control to the activity's
 * back handling, as a system back press would.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

final class ChooseClassBackListener implements View.OnClickListener {
    final ChooseClassFragment fragment;

    ChooseClassBackListener(ChooseClassFragment chooseClassFragment) {
        fragment = chooseClassFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
