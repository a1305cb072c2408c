/*
 * Keeps PhoneAccountFragment's login button in step with its primary input field. It writes
 * primaryInputValid, which SecondaryInputWatcher reads, and it reads secondaryInputValid in turn,
 * so whichever field changes last decides the button.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class PrimaryInputWatcher
  implements TextWatcher
{
  final PhoneAccountFragment fragment;

  PrimaryInputWatcher(PhoneAccountFragment paramPhoneAccountFragment)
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
    if (!StringUtils.isEmpty(paramCharSequence.toString()))
    {
      this.fragment.primaryInputValid = true;
      // Login types 1, 4 and 5 need both fields filled, while types 2, 3, 7 and 8 need only this
      // one. For example, with type 4 and an empty second field the button stays as it was. Other
      // types never enable it here.
      if ((this.fragment.secondaryInputValid) && ((this.fragment.loginType == 1) || (this.fragment.loginType == 4) || (this.fragment.loginType == 5)))
        this.fragment.loginButton.setEnabled(true);
      else if ((this.fragment.loginType == 2) || (this.fragment.loginType == 3) || (this.fragment.loginType == 8) || (this.fragment.loginType == 7))
        this.fragment.loginButton.setEnabled(true);
    }
    else
    {
      // Clearing this field disables the button whatever the login type.
      this.fragment.primaryInputValid = false;
      this.fragment.loginButton.setEnabled(false);
    }
  }
}
