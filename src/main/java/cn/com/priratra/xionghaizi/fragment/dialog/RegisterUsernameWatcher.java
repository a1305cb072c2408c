/*
 * Keeps RegisterInfoFragment's next button in step with the nickname field in step 1. It writes
 * usernameValid and reads schoolTypeChosen; onCheckedChanged does the reverse, so either can
 * enable the button last.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class RegisterUsernameWatcher
  implements TextWatcher
{
  final RegisterInfoFragment fragment;

  RegisterUsernameWatcher(RegisterInfoFragment paramRegisterInfoFragment)
  {
    this.fragment = paramRegisterInfoFragment;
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
    // Non-empty text enables next only if a school type is already chosen; empty text always
    // disables it.
    if (!StringUtils.isEmpty(paramCharSequence.toString()))
    {
      this.fragment.usernameValid = true;
      if (this.fragment.schoolTypeChosen)
        this.fragment.nextButton.setEnabled(true);
    }
    else
    {
      this.fragment.usernameValid = false;
      this.fragment.nextButton.setEnabled(false);
    }
  }
}
