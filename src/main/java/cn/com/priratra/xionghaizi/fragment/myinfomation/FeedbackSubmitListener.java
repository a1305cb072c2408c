/*
 * Submit action of FeedbackFragment: it checks the text field and, if text is present, sends it
 * with httpManager.submitFeedback.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

final class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackSubmitListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Empty input only shows a toast and returns before the keyboard is hidden or any request
        // is made; the text is read again for the request.
        if (StringUtils.isEmpty(this.fragment.feedbackInput.getText().toString())) {
            ToastHelper.showToast("输入点意见嘛");
            return;
        }
        DensityUtil.hideKeyboard(this.fragment.getActivity(), this.fragment.feedbackInput);
        this.fragment.httpManager.submitFeedback(this.fragment.feedbackInput.getText().toString());
    }
}
