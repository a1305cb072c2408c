/*
 * Mirrors PrimaryInputWatcher for PhoneAccountFragment's second field. It writes
 * secondaryInputValid, which that watcher reads.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class SecondaryInputWatcher
  implements TextWatcher
{
  final PhoneAccountFragment fragment;

  SecondaryInputWatcher(PhoneAccountFragment paramPhoneAccountFragment)
  {
    this.fragment = paramPhoneAccountFragment;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Enables login only when the primary field is also valid, without the login-type check the
    // primary watcher makes. An empty value always disables the button.
    if (!StringUtils.isEmpty(paramCharSequence.toString()))
    {
      this.fragment.secondaryInputValid = true;
      if (this.fragment.primaryInputValid)
        this.fragment.loginButton.setEnabled(true);
    }
    else
    {
      this.fragment.secondaryInputValid = false;
      this.fragment.loginButton.setEnabled(false);
    }
  }
}
