/*
 * Mirror of the name watcher for the phone input: it records in phoneFilled whether the field has
 * text and enables the finish button once both fields are filled.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class PhoneTextWatcher
  implements TextWatcher
{
  final LicenseAuthFragment fragment;
  
  PhoneTextWatcher(LicenseAuthFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void afterTextChanged(Editable s) {}
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Emptying the phone field disables submission regardless of the name field's state.
    if (StringUtils.isEmpty(s.toString()))
    {
      fragment.phoneFilled = false;
      fragment.finishButton.setEnabled(false);
      return;
    }
    fragment.phoneFilled = true;
    if (fragment.nameFilled) {
      fragment.finishButton.setEnabled(true);
    }
  }
}
