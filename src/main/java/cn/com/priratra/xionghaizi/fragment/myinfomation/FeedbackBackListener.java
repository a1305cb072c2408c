/*
 * Back button of FeedbackFragment: it triggers the host activity's back press, then hides the soft
 * keyboard tied to feedbackInput.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class FeedbackBackListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackBackListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
        DensityUtil.hideKeyboard(this.fragment.getActivity(), this.fragment.feedbackInput);
    }
}
