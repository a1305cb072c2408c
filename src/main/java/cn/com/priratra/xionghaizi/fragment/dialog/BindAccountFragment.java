/*
 * Shows the third-party login profile held by the parent RegisterFragment, with its nickname and a
 * circle-cropped avatar. It offers two paths: register a new account from that profile, or open
 * the phone account screen. The title and the register label use QQ wording when the login type is
 * "QQ" and WeChat wording for any other type. Both buttons replace the parent's child fragment
 * instead of starting a new screen.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public final class BindAccountFragment extends LazyLoadFragment {

    @ViewInject(R.id.common_title)
    private TextView titleView;

    @ViewInject(R.id.iv_user_name)
    private TextView nameView;
    @ViewInject(R.id.iv_user_icon)
    private ImageView avatarView;
    // The "register with the QQ/WeChat account" label belongs on the create-account button.
    @ViewInject(R.id.btn_create_account)
    private Button loginButton;
    /**
     * Copied from the parent in onUserCreateView and read in setViewData, so the view must be
     * created first and the parent must be a RegisterFragment with a non-null login request.
     */
    private LoginRequest loginRequest;

    @Override
    protected void lazyLoad(boolean isForce) {

    }

    @OnClick(R.id.common_left)
    public void onBack(View v) {
        // The keyboard is hidden before going back so that it does not stay open over the previous
        // screen.
        DensityUtil.hideKeyboard(getActivity());
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_create_account)
    public void onRegiest(View v) {
        FragmentUtils.replaceChildFragment(getParentFragment(),
                RegisterInfoFragment.newInstance(1, null));
    }

    @OnClick(R.id.btn_direct_login)
    public void onBingAccount(View v) {
        // Replaces the parent's child fragment with the phone account screen, passing 5 and two
        // nulls as its arguments.
        FragmentUtils.replaceChildFragment(getParentFragment(),
                PhoneAccountFragment.newInstance(
                        5, null, null));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.account_binding,
                container, false);
        ViewUtils.inject(this, view);
        loginRequest = ((RegisterFragment) getParentFragment()).loginRequest;
        return view;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        if (loginRequest.getLoginType().equals("QQ")) {
            titleView.setText("QQ登录");
            loginButton.setText("使用QQ账号注册");
        } else {
            titleView.setText("微信登录");
            loginButton.setText("使用微信账号注册");
        }
        nameView.setText(loginRequest.getNick_name());
        // Glide loads the avatar URL through a circle crop and shows the default drawable while
        // loading and when the load fails.
        Glide.with(this).load(loginRequest.getAvatar_url()).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CropCircleTransformation(getActivity())})
                .placeholder(R.drawable.ic_default).error(R.drawable.ic_default)
                .into(avatarView);
    }
}
