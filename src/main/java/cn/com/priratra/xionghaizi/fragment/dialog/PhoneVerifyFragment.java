/*
 * Drives the phone verification step of account creation. A tap on the get-code control generates
 * a six-digit code, records the phone number and asks the HTTP manager to send it; a successful
 * send disables the control and starts a countdown. The next button checks the password length and
 * that the typed code and phone match what was recorded. It then puts the mobile and password into
 * the parent RegisterFragment's shared registerRequest and posts it to /user/create. The code and
 * phone survive recreation through saved state, and the terms link in the message text is rewired
 * to AgreementSpan.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.LoginCallback;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.security.SecureRandom;

public class PhoneVerifyFragment extends BaseHttpFragment implements
		View.OnClickListener {

	/**
	 * Started after a successful code send and cancelled in onDestroy.
	 */
	CountDownTimer countDownTimer;
	@ViewInject(R.id.code_auth)
	private EditText etCode;
	@ViewInject(R.id.btn_next)
	Button btnNext;
	@ViewInject(R.id.tv_get_verification_code)
	TextView tvGetCode;
	@ViewInject(R.id.et_username)
	EditText etUsername;
	@ViewInject(R.id.et_pwd)
	EditText etPassword;
	@ViewInject(R.id.common_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_regiest_msg)
	private TextView tvRegisterMsg;

	private String phone;
	private int code;

	/**
	 * A single watcher instance is shared by the username and password fields.
	 */
	TextWatcher textWatcher = new PhoneTextWatcher(this);

	/**
	 * Creates the fragment with null arguments; nothing in this class reads arguments.
	 */
	public static PhoneVerifyFragment loadIfReady() {
		PhoneVerifyFragment fragment = new PhoneVerifyFragment();
		fragment.setArguments(null);
		return fragment;
	}

	@Override
	protected final void lazyLoad(boolean isInitComplete) {

	}

	@Override
	protected final void onDataReceived(Message msg) {
		// arg1 21 marks the code-send reply; any other successful reply is taken as a finished
		// registration and handed to LoginNavigator.
		if (msg.arg1 == 21) {
			ToastHelper.showToast("验证码发送成功");
			tvGetCode.setEnabled(false);// 获取验证码按钮为不可用
			countDownTimer = new PhoneVerifyCountDownTimer(this);
			if (countDownTimer != null) {
				countDownTimer.start();
			}
		} else {
			LoginNavigator.onLoginSuccess(getActivity());
		}
	}

	/**
	 * While the get-code control is disabled a code is pending, so leaving first asks for
	 * confirmation. Otherwise it clears the activity's registered fragment, hides the keyboard and
	 * pops the parent's child back stack.
	 */
	public final void handleBack() {
		if (!tvGetCode.isEnabled()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder.setMessage("验证码可能稍有延时,确定要退出?");
			dialogBuilder.setPositiveButton("是", new PhoneVerifyExitConfirmListener(this));
			dialogBuilder.setNegativeButton("不", null);
			dialogBuilder.show();
		} else {
			// 激活退出
			((BaseFragmentActivity) getActivity()).setClassName(null);
			DensityUtil.hideKeyboard(getActivity());
			getParentFragment().getChildFragmentManager().popBackStack();
		}
	}

	@Override
	protected final void onErrorReceived(Message msg) {
		ToastHelper.showToast(msg.obj.toString());
	}

	@OnClick(R.id.iv_nav_back)
	public void onBack(View v) {
		handleBack();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_get_verification_code:
			// nextDouble lies in [0,1), so the factor runs from 1 to just under 10 and the
			// truncated product from 100000 to 999999; a draw of 0.5 gives (4.5+1)*100000 =
			// 550000.
			code = (int) ((new SecureRandom().nextDouble() * 9 + 1) * 100000);
			// The phone is recorded at request time so that onNext can reject a number edited
			// after the code was sent.
			phone = etUsername.getText().toString().trim();
			httpManager.verifyCode(etUsername.getText().toString().trim(), ""
					+ code);

			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = null;
	}

	@OnClick(R.id.btn_next)
	public void onNext(View view) {
		DensityUtil.hideKeyboard(getActivity());
		// Checks run in this order. A password under 6 characters fails first. The code then fails
		// when none was generated (0), the field is empty, the text differs from the code, or the
		// phone differs from the one the code was sent to.
		if(etPassword.getText().toString().length()<6){
			ToastHelper.showToast("密码不能小于6位");
		}else if (code == 0 || StringUtils.isEmpty(etCode.getText().toString())
				|| !etCode.getText().toString().equals(code + "")
				|| phone == null
				|| !phone.equals(etUsername.getText().toString().trim())) {
			ToastHelper.showToast("验证码错误，请正确输入");
		} else {
			progressDialog = ProgressDialog.show(getActivity(), "", "正在注册");
			// The request object belongs to the parent RegisterFragment, so this fragment must be
			// hosted as its child. The mobile and password are added to whatever earlier steps
			// stored there.
			RegisterRequest request = ((RegisterFragment) getParentFragment()).registerRequest;
			DensityUtil.hideKeyboard(getActivity());
			request.setMobile(etUsername.getText().toString().trim());
			request.setPassword(etPassword.getText().toString());
			ApiClient httpManager = this.httpManager;
			ApiClient.postJson("/user/create", request, new LoginCallback(httpManager));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		// Saving the code and phone lets a recreated fragment still accept a code that was sent
		// earlier.
		bundle.putInt("code", code);
		bundle.putString("phoneTemp", phone);
	}

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.phone_identification, container,
				false);
		ViewUtils.inject(this, view);
		tvGetCode.setOnClickListener(this);
		tvTitle.setText("创建账号");
		return view;
	}

	@Override
	protected void setViewData(Bundle savedInstanceState) {
		// Restored before super.setViewData runs; a missing phone comes back as an empty string
		// rather than null.
		if (savedInstanceState != null) {
			code = savedInstanceState.getInt("code");
			phone = savedInstanceState.getString("phoneTemp", "");
		}

		super.setViewData(savedInstanceState);
		((BaseFragmentActivity) getActivity()).setClassName(this);

		etUsername.addTextChangedListener(textWatcher);
		etPassword.addTextChangedListener(textWatcher);

		// The anchor's href is the same terms address that AgreementSpan opens.
		Spanned spanned = Html
				.fromHtml("点击完成则表示您同意并接受 <a href=\"" + System.getProperty("xionghaizi.web", "http://203.0.113.10:8080/app/law.jsp") + "\">注册服务条款</>");
		SpannableStringBuilder style = new SpannableStringBuilder(
				spanned);
		URLSpan[] urls = style.getSpans(0, spanned.length(), URLSpan.class);
		// Each URLSpan is replaced by an AgreementSpan over the same range with the same flags, so
		// the tap opens the in-app page.
		for (URLSpan span : urls) {
			int start = style.getSpanStart(span);
			int end = style.getSpanEnd(span);
			int flag = style.getSpanFlags(span);

			AgreementSpan clickSpan = new AgreementSpan(this);
			// the link's own URLSpan would win the tap (a link opens its first span) and leave for the browser
			style.removeSpan(span);
			style.setSpan(clickSpan, start, end, flag);
		}

		tvRegisterMsg.setText(style);
		// LinkMovementMethod is what passes taps on the text to the clickable span.
		tvRegisterMsg.setMovementMethod(LinkMovementMethod.getInstance());

	}
}
