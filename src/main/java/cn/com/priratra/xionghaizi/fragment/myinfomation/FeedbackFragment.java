/*
 * Feedback screen with a text field and a submit action in the title bar's right slot.
 * FeedbackSubmitListener sends the text through httpManager. Any reply delivered to onDataReceived
 * thanks the user and goes back, and onErrorReceived sends messages whose what is 127 down the
 * same path.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class FeedbackFragment extends cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment {
    @ViewInject(R.id.et_feedback)
    EditText feedbackInput;
    @ViewInject(R.id.common_left)
    private ImageView backButton;
    @ViewInject(R.id.common_title)
    private TextView title;
    @ViewInject(R.id.common_right)
    private TextView submitButton;

    /**
     * The message content is not read; any delivered reply counts as success.
     */
    @Override
    protected final void onDataReceived(Message message) {
        ToastHelper.showToast("谢谢您的反馈！");
        getActivity().onBackPressed();
    }

    @Override
    protected final void lazyLoad(boolean z) {
    }

    @Override
    protected final void onErrorReceived(Message message) {
        // The feedback reply reports success as what 127 (Status127Callback), not -6.
        if (message.what == 127) {
            onDataReceived(message);
            return;
        }
        // Every other error shows message.obj's text, so obj must be non-null.
        ToastHelper.showToast(message.obj.toString());
    }

    @Override
    protected final View onUserCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_feedback, viewGroup, false);
        ViewUtils.inject(this, inflate);
        return inflate;
    }

    @Override
    protected final void setViewData(Bundle bundle) {
        super.setViewData(bundle);
        this.title.setText("意见反馈");
        // Listeners are attached here because the @ViewInject fields are only filled once
        // onUserCreateView has run.
        this.backButton.setOnClickListener(new FeedbackBackListener(this));
        this.submitButton.setText("提交");
        this.submitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }
}
