/*
 * Counts down 60 seconds in one-second ticks, showing the remaining seconds on the owner's resend
 * button and re-enabling it at the end.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.CountDownTimer;

final class CodeCountDownTimer extends CountDownTimer {

    final PhoneAccountFragment owner;

    CodeCountDownTimer(PhoneAccountFragment owner) {
        super(60000, 1000);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.codeButton.setText("重新获取验证码");
        owner.codeButton.setEnabled(true);
        if (owner.codeTimer != null)
            owner.codeTimer.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, e.g. 59400 ms shows 59.
        owner.codeButton.setText("重新获取验证码(" + millisUntilFinished / 1000 + ")");
    }
}
