/*
 * Tracks whether the watched field is non-empty and keeps the finish button enabled only while the
 * phone field is filled too; LicenseAuthFragment attaches this watcher to its name input.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class EmailTextWatcher
  implements TextWatcher
{
  final LicenseAuthFragment fragment;
  
  EmailTextWatcher(LicenseAuthFragment fragment)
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
    // Clearing the field always disables the button; typing re-enables it only if phoneFilled is
    // already true.
    if (StringUtils.isEmpty(s.toString()))
    {
      fragment.nameFilled = false;
      fragment.finishButton.setEnabled(false);
      return;
    }
    fragment.nameFilled = true;
    if (fragment.phoneFilled) {
      fragment.finishButton.setEnabled(true);
    }
  }
}
