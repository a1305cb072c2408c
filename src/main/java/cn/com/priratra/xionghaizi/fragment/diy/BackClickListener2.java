package cn.com.priratra.xionghaizi.fragment.diy;

import android.view.View;

/**
 * Behaves exactly like the system back key on the host activity.
 */
final class BackClickListener2 implements View.OnClickListener {
    private final UploadWorkFragment fragment;

    BackClickListener2(UploadWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
