/*
 * Runs a 60-second countdown for resending a code, ticking each second. onTick shows the whole
 * seconds left, so 59000 ms becomes 59, and onFinish restores and re-enables the button.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer
{
  final PhoneAccountFragment fragment;

  ResendCodeTimer(PhoneAccountFragment paramPhoneAccountFragment)
  {
    super(60000L, 1000L);
    this.fragment = paramPhoneAccountFragment;
  }

  @Override
  public final void onFinish()
  {
    this.fragment.codeButton.setText("重新获取验证码");
    this.fragment.codeButton.setEnabled(true);
    if (this.fragment.codeTimer != null)
      this.fragment.codeTimer.cancel();
  }

  @Override
  public final void onTick(long paramLong)
  {
    this.fragment.codeButton.setText("重新获取验证码" + "(" + paramLong / 1000L + ")");
  }
}
