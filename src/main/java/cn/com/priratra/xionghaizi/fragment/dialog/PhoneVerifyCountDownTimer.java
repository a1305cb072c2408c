/*
 * Sixty-second countdown on the fragment's get-code button, showing the seconds left and
 * re-enabling the button at the end.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.CountDownTimer;

final class PhoneVerifyCountDownTimer extends CountDownTimer {

	final PhoneVerifyFragment fragment;

	PhoneVerifyCountDownTimer(PhoneVerifyFragment fragment) {
		// 60000 ms in total, with a tick every 1000 ms.
		super(60000, 1000);
		this.fragment = fragment;
	}

	@Override
	public final void onFinish() {
		fragment.tvGetCode.setText("重新获取验证码");
		fragment.tvGetCode.setEnabled(true);

		if (fragment.countDownTimer != null) {
			fragment.countDownTimer.cancel();
		}
		// Leaves the fragment without a reference to the finished timer.
		fragment.countDownTimer = null;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division shows whole seconds: 59400 ms left reads as 59.
		fragment.tvGetCode.setText("重新获取验证码("
				+ millisUntilFinished / 1000 + ")");
	}
}
