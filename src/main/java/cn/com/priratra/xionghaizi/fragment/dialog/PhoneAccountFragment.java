/*
 * Drives one phone-number screen that reconfigures itself for eight modes, chosen by the
 * type_login argument: phone login, account binding, and the multi-step flows for recovering a
 * password, changing a password and changing the mobile number. setViewData shapes the shared
 * layout for the mode, onLogin validates input and starts the request, and onDataReceived or
 * onErrorReceived handle the reply, usually by replacing this page in the parent fragment with a
 * new instance in the next mode. Verification codes are generated locally, sent with the request,
 * carried to the code page through its arguments and compared there, while CodeCountDownTimer
 * gates resending.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.security.SecureRandom;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.BindingRequest;
import cn.com.priratra.xionghaizi.entity.LoginRequest;
import cn.com.priratra.xionghaizi.entity.UpdatePassRequest;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.BaseResponseCallback;
import cn.com.priratra.xionghaizi.http.BindingCallback;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 输入手机页面，用于手机登录、找回密码、绑定登录、修改密码和修改手机号码
 */
public class PhoneAccountFragment extends BaseHttpFragment {

    @ViewInject(R.id.btn_login)
    Button loginButton;
    /**
     * Resend button shown on code pages; package-private because CodeCountDownTimer relabels and
     * re-enables it.
     */
    @ViewInject(R.id.btn_code)
    Button codeButton;

    /**
     * First input; by mode it holds the phone number, the typed verification code (modes 3 and 8)
     * or the new password (mode 4).
     */
    @ViewInject(R.id.et_username)
    private EditText phoneInput;
    /**
     * Second input: password in modes 1 and 5, confirmation in mode 4, and hidden in modes 2, 3,
     * 6, 7 and 8.
     */
    @ViewInject(R.id.et_userpwd)
    private EditText passwordInput;
    @ViewInject(R.id.tv_login_tip)
    private TextView tipText;
    /**
     * Made visible in modes 1 and 5; a click opens a mode 2 page through onForgotPwd.
     */
    @ViewInject(R.id.tv_forgot_pwd)
    private TextView forgotText;
    @ViewInject(R.id.common_title)
    private TextView titleText;

    // 1 手机登录，2 找回密码，3 找回密码验证码，4 设置新密码，5 绑定登录，6 修改密码，7 修改手机号码，8 修改手机号码验证码
    int loginType;
    /**
     * Expected verification code on code pages, or the one just sent; 0 means none is known, and
     * then onLogin rejects every entry in modes 3 and 8.
     */
    int code;
    /**
     * Countdown for the resend button; onDestroy cancels and clears it.
     */
    CountDownTimer codeTimer;
    boolean primaryInputValid;
    boolean secondaryInputValid;

    /**
     * Attached to phoneInput in every mode, as the last step of setViewData.
     */
    TextWatcher phoneWatcher = new PrimaryInputWatcher(this);
    /**
     * Attached to passwordInput only in modes 1, 4 and 5.
     */
    TextWatcher passwordWatcher = new SecondaryInputWatcher(this);

    /**
     * Mode, tip and mobile travel in the arguments so they survive recreation; pages made here
     * carry no code, so getInt("code") later yields 0.
     */
    public static PhoneAccountFragment newInstance(int type, String tip, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putInt("type_login", type);
        bundle.putString("tip", tip);
        bundle.putString("mobile", mobile);
        return newInstanceFromBundle(bundle);
    }

    /**
     * Like newInstance but also passes the code just sent, so the next code page can check what
     * the user types.
     */
    private static PhoneAccountFragment newInstanceWithCode(int type, String tip, String mobile, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("type_login", type);
        bundle.putString("tip", tip);
        bundle.putString("mobile", mobile);
        return newInstanceFromBundle(bundle);
    }

    private static PhoneAccountFragment newInstanceFromBundle(Bundle bundle) {
        PhoneAccountFragment fragment = new PhoneAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Confirm leaves through ExitConfirmListener; cancel only closes the dialog.
     */
    private void showConfirmDialog(String msg) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new ExitConfirmListener(this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Dispatches first on msg.arg1, 21 for a sent verification code and 22 for a changed mobile,
     * and otherwise on the current mode.
     */
    @Override
    protected void onDataReceived(Message msg) {
        // Any reply ends the request started in onLogin, so its progress dialog is closed first.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (msg.arg1 == 21) {
            // Modes 2 and 6 continue to a mode 3 code page; the trimmed number goes into both the
            // tip and the mobile argument, and the generated code is passed along.
            if (loginType == 2 || loginType == 6) {
                FragmentUtils.replaceChildFragment(getParentFragment(), PhoneAccountFragment.newInstanceWithCode(3, "验证码短信已发送至手机\n" + phoneInput.getText()
                        .toString().trim(), phoneInput.getText()
                        .toString().trim(), code));
            } else if (loginType == 7) {
                // Mode 7 continues to a mode 8 page holding the new number, which that page later
                // sends to updateMobile.
                FragmentUtils.replaceChildFragment(getParentFragment(), PhoneAccountFragment.newInstanceWithCode(8, "验证码短信已发送至手机\n" + phoneInput.getText()
                        .toString().trim(), phoneInput.getText()
                        .toString().trim(), code));
            } else {
                // A new code was sent from the code page: the button waits for the countdown again.
                codeButton.setEnabled(false);
                codeTimer = new ResendCodeTimer(this);
                codeTimer.start();
            }
        } else if (msg.arg1 == 22) {
            ToastHelper.showToast("更换手机成功");
            // The local account takes the mobile from the arguments, the number entered in mode 7,
            // and only its mobile column is written; a DbException is printed and the screen still
            // closes.
            MyApplication.getInstance().getAccount().setMobile(getArguments().getString("mobile"));
            try {
                DbManager.getInstance();
                DbManager.getDbUtils().update(MyApplication.getInstance().getAccount(), "mobile");
            } catch (DbException e) {
                e.printStackTrace();
            }
            // This page no longer handles back once it is gone.
            ((BaseFragmentActivity) getActivity()).setClassName(null);
            // Pops the back stack that holds the parent fragment, leaving the whole flow rather
            // than one child page.
            getParentFragment().getFragmentManager().popBackStack();
        } else if (loginType == 2) {
            // Other replies in mode 2 open the mode 3 page through newInstance, which carries no
            // code.
            FragmentUtils.replaceChildFragment(getParentFragment(), PhoneAccountFragment.newInstance(3, "验证码短信已发送至手机\n" + phoneInput.getText()
                    .toString().trim(), phoneInput.getText()
                    .toString()));
        } else if (loginType == 4) {
            DensityUtil.hideKeyboard(getActivity(), phoneInput);
            // This page no longer handles back once it is popped, as when leaving through the dialog.
            ((BaseFragmentActivity) getActivity()).setClassName(null);
            // Pops three child pages at once, the same count ExitConfirmListener uses when mode 4
            // is abandoned.
            FragmentUtils.popChildFragments(getParentFragment(), 3);
            ToastHelper.showToast("修改密码成功");
        } else if (loginType == 7) {
            FragmentUtils.replaceChildFragment(getParentFragment(), PhoneAccountFragment.newInstance(8, "验证码短信已发送至手机\n" + phoneInput.getText()
                    .toString().trim(), phoneInput.getText()
                    .toString()));
        } else {
            // Remaining replies, such as a login in mode 1 or a binding in mode 5, go to
            // LoginNavigator.
            LoginNavigator.onLoginSuccess(getActivity());
        }
    }

    @Override
    protected void lazyLoad(boolean visible) {
    }

    /**
     * Closes the progress dialog as onDataReceived does; a failed code send gets a fixed retry
     * message, any other failure shows the text in msg.obj.
     */
    @Override
    protected void onErrorReceived(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (msg.arg1 == 21) {
            ToastHelper.showToast("验证码发送失败!" + "请重新发送");
        } else {
            ToastHelper.showToast(msg.obj.toString());
        }
    }

    /**
     * Modes 3, 8 and 4 may ask for confirmation before leaving; other modes hide the keyboard and
     * defer to the activity's back handling.
     */
    @OnClick(R.id.common_left)
    public void onBack(View view) {
        if (loginType == 3 || loginType == 8) {
            // The countdown re-enables codeButton when it ends, so after that the page is left at
            // once, clearing the activity's class name first; while it runs a confirmation dialog
            // comes first.
            if (codeButton.isEnabled()) {
                ((BaseFragmentActivity) getActivity()).setClassName(null);
                DensityUtil.hideKeyboard(getActivity());
                getParentFragment().getChildFragmentManager().popBackStack();
            } else {
                showConfirmDialog("验证码可能稍有延时,确定要退出?");
            }
        } else if (loginType == 4) {
            showConfirmDialog("确定放弃找回密码?");
        } else {
            DensityUtil.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick no longer updates codeButton after the fragment is
        // destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.tv_forgot_pwd)
    public void onForgotPwd(View view) {
        FragmentUtils.replaceChildFragment(getParentFragment(), PhoneAccountFragment.newInstance(2, null, null));
    }

    /**
     * One button serves every mode: it checks the fields for the current mode, then starts the
     * matching request behind a progress dialog, or in mode 3 moves on directly once the code
     * matches.
     */
    @OnClick(R.id.btn_login)
    public void onLogin(View view) {
        DensityUtil.hideKeyboard(getActivity(), phoneInput);
        if (loginType == 1) {
            // Checks stop at the first failure, in order: empty number, bad number format, empty
            // password.
            if (StringUtils.isEmpty(phoneInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("手机号码不能为空");
            } else if (!StringUtils.isMobile(phoneInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("手机号码格式不对");
            } else if (StringUtils.isEmpty(passwordInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("密码不能为空");
            } else {
                progressDialog = ProgressDialog.show(getActivity(), null, "正在登录...");
                // Reuses the parent RegisterFragment's loginRequest, so fields set there earlier
                // are sent too; the cast requires that parent type.
                RegisterFragment fragment = (RegisterFragment) getParentFragment();
                LoginRequest request = fragment.loginRequest;
                request.setMobile(phoneInput.getText()
                        .toString()
                        .trim());
                request.setPassword(passwordInput.getText()
                        .toString()
                        .trim());
                httpManager.login(request);
            }
        } else if (loginType == 2
                || loginType == 6
                || loginType == 7) {
            if (StringUtils.isEmpty(phoneInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("手机号码不能为空");
            } else if (!StringUtils.isMobile(phoneInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("手机号码格式不对");
            } else if (loginType == 7 && phoneInput.getText()
                    .toString()
                    .trim()
                    .equals(MyApplication.getInstance()
                            .getAccount()
                            .getMobile())) {
                // In mode 7 the new number must differ from the account's current mobile.
                ToastHelper.showToast("手机号码不能相同");
            } else {
                progressDialog = ProgressDialog.show(getActivity(), null, "正在发送验证码...");
                // 六位验证码，范围 100000 到 999999
                code = 100000 + new SecureRandom().nextInt(900000);
                // The code stays in the code field so onDataReceived can hand it to the code page;
                // e.g. nextInt returning 0 gives 100000 and 899999 gives 999999.
                httpManager.verifyCode(phoneInput.getText()
                        .toString().trim(), code + "");
            }
        } else if (loginType == 3) {
            // Here phoneInput holds the typed code, which must equal code as decimal text after
            // trimming, e.g. code 123456 matches only "123456"; code 0 rejects every entry.
            if (code != 0) {
                if (!StringUtils.isEmpty(phoneInput.getText()
                        .toString()
                        .trim())) {
                    // On a match the class name is cleared and a mode 4 page opens with the
                    // verified mobile from the arguments; that page registers itself again in
                    // setViewData.
                    if (phoneInput.getText()
                            .toString()
                            .trim()
                            .equals(code + "")) {
                        ((BaseFragmentActivity) getActivity()).setClassName(null);
                        FragmentUtils.replaceChildFragment(getParentFragment(), PhoneAccountFragment.newInstance(4, null, getArguments().getString("mobile")));
                    } else {
                        ToastHelper.showToast("验证码错误，请正确输入");
                    }
                } else {
                    ToastHelper.showToast("验证码错误，请正确输入");
                }
            } else {
                ToastHelper.showToast("验证码错误，请正确输入");
            }
        } else if (loginType == 4) {
            // phoneInput is the new password and passwordInput its confirmation; both must be
            // non-empty and equal after trimming.
            if (StringUtils.isEmpty(phoneInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("新密码不能为空，请正确输入");
            } else if (StringUtils.isEmpty(passwordInput.getText()
                    .toString()
                    .trim())) {
                ToastHelper.showToast("确认密码不能为空，请正确输入");
            } else if (!phoneInput.getText()
                    .toString()
                    .trim()
                    .equals(passwordInput.getText()
                            .toString()
                            .trim())) {
                ToastHelper.showToast("两次输入密码不同，请正确输入");
            } else {
                progressDialog = ProgressDialog.show(getActivity(), null, "正在修改密码...");
                UpdatePassRequest request = new UpdatePassRequest();
                request.setPassword(phoneInput.getText()
                        .toString()
                        .trim());
                // The mobile comes from the arguments because in mode 4 this page has no number
                // field.
                request.setMobile(getArguments().getString("mobile"));
                httpManager.postJson("/user/updatepass", request, new BaseResponseCallback(httpManager));
            }
        } else if (loginType == 8) {
            // Same code check as mode 3; a match sends the number kept in the arguments to
            // updateMobile.
            if (code != 0) {
                if (!StringUtils.isEmpty(phoneInput.getText()
                        .toString()
                        .trim())) {
                    if (phoneInput.getText()
                            .toString()
                            .trim()
                            .equals(code + "")) {
                        progressDialog = ProgressDialog.show(getActivity(), null, "正在修改手机号码,请稍后...");
                        httpManager.updateMobile(getArguments().getString("mobile"));
                    } else {
                        ToastHelper.showToast("验证码错误，请正确输入");
                    }
                } else {
                    ToastHelper.showToast("验证码错误，请正确输入");
                }
            } else {
                ToastHelper.showToast("验证码错误，请正确输入");
            }
        } else if (loginType == 5) {
            // Binding copies avatar_url, qq_id, wx_id and the login type from the parent's
            // loginRequest, the type stored as build type, and adds the typed mobile and password.
            BindingRequest bindingRequest = new BindingRequest();
            RegisterFragment fragment = (RegisterFragment) getParentFragment();
            LoginRequest request = fragment.loginRequest;
            bindingRequest.setAvatar_url(request.getAvatar_url());
            bindingRequest.setBuildType(request.getLoginType());
            bindingRequest.setMobile(phoneInput.getText()
                    .toString()
                    .trim());
            bindingRequest.setPassword(passwordInput.getText()
                    .toString()
                    .trim());
            bindingRequest.setQq_id(request.getQq_id());
            bindingRequest.setWx_id(request.getWx_id());
            progressDialog = ProgressDialog.show(getActivity(), null, "正在绑定,请稍后...");
            httpManager.postJson("/user/binding", bindingRequest, new BindingCallback(httpManager));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the mode and the latest code, including one replaced by a resend; setViewData reads
     * them back when state is restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type_login", loginType);
        outState.putInt("code", code);
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        loginType = getArguments().getInt("type_login");
        View rootView = inflater.inflate(R.layout.login, container, false);
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        if (savedInstanceState != null) {
            loginType = savedInstanceState.getInt("type_login");
            code = savedInstanceState.getInt("code");
        }
        if (loginType == 1) {
            tipText.setVisibility(View.GONE);
            forgotText.setVisibility(View.VISIBLE);
            loginButton.setText("登录");
            titleText.setText("手机登录");
            passwordInput.addTextChangedListener(passwordWatcher);
        } else if (loginType == 2) {
            titleText.setText("找回密码");
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("输入您的注册手机号");
            tipText.setInputType(InputType.TYPE_CLASS_PHONE);
            loginButton.setText("下一步");
            passwordInput.setVisibility(View.GONE);
        } else if (loginType == 3 || loginType == 8) {
            // Code pages take code from their arguments, which replaces a restored value, then
            // register this page with the activity; the exit paths shown clear it with
            // setClassName(null).
            code = getArguments().getInt("code");
            ((BaseFragmentActivity) getActivity()).setClassName(this);
            if (loginType == 3) {
                titleText.setText("找回密码");
            } else {
                titleText.setText("修改手机号码");
            }
            phoneInput.setHint("验证码");
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(getArguments().getString("tip"));
            codeButton.setVisibility(View.VISIBLE);
            loginButton.setText("下一步");
            // Resending stays locked until CodeCountDownTimer ends 60 seconds later; onBack reads
            // the same enabled state.
            codeButton.setEnabled(false);
            codeButton.setOnClickListener(new ResendCodeClickListener(this));
            passwordInput.setVisibility(View.GONE);
            // Kept in codeTimer so onDestroy can cancel it.
            codeTimer = new CodeCountDownTimer(this);
            codeTimer.start();
        } else if (loginType == 4) {
            ((BaseFragmentActivity) getActivity()).setClassName(this);
            titleText.setText("修改密码");
            passwordInput.addTextChangedListener(passwordWatcher);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("设置您的新密码");
            phoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            phoneInput.setHint("新密码");
            passwordInput.setHint("确认密码");
            loginButton.setText("完成");
        } else if (loginType == 5) {
            titleText.setText("绑定登录");
            tipText.setVisibility(View.GONE);
            forgotText.setVisibility(View.VISIBLE);
            loginButton.setText("绑定并登录");
            passwordInput.addTextChangedListener(passwordWatcher);
        } else if (loginType == 6) {
            titleText.setText("修改密码");
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("验证码将发送至您的手机");
            tipText.setInputType(InputType.TYPE_CLASS_PHONE);
            loginButton.setText("发送验证码");
            loginButton.setEnabled(true);
            // Mode 6 fills the number from the arguments and locks the field, so the code goes to
            // that number.
            phoneInput.setText(getArguments().getString("mobile"));
            phoneInput.setEnabled(false);
            passwordInput.setVisibility(View.GONE);
        } else if (loginType == 7) {
            titleText.setText("修改手机号码");
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("输入你要更换的手机号码");
            tipText.setInputType(InputType.TYPE_CLASS_PHONE);
            loginButton.setText("下一步");
            phoneInput.setHint("新手机号");
            passwordInput.setVisibility(View.GONE);
        }
        secondaryInputValid = false;
        // Attached after any setText above, so the text filled in mode 6 is not reported to it.
        phoneInput.addTextChangedListener(phoneWatcher);
    }

}
