/*
 * Keeps the next button of PhoneVerifyFragment enabled only while both the username and the
 * password fields are non-empty.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class PhoneTextWatcher implements TextWatcher {

	final PhoneVerifyFragment fragment;

	PhoneTextWatcher(PhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Both fields are read on every change, because one watcher serves both fields and the
		// changed text alone does not say which field it came from.
		if (StringUtils.isEmpty(fragment.etPassword.getText().toString())
				|| StringUtils.isEmpty(fragment.etUsername
						.getText().toString())) {
			fragment.btnNext.setEnabled(false);
		} else {
			fragment.btnNext.setEnabled(true);
		}
	}
}
