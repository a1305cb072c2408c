/*
 * Background thread that builds a licence-authentication request from the form fields and the
 * signed-in account's ids, then uploads it with the selected photos.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.entity.LicenseAuthRequest;

final class LicenseSubmitTask
  extends Thread
{
  final LicenseAuthFragment fragment;
  
  LicenseSubmitTask(LicenseAuthFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void run()
  {
    LicenseAuthRequest request = new LicenseAuthRequest();
    request.setAccount_id(MyApplication.getInstance().getAccountId());
    request.setEmail(fragment.emailEdit.getText().toString());
    request.setMobile(fragment.phoneEdit.getText().toString());
    request.setName(fragment.nameEdit.getText().toString());
    request.setSchool_id(MyApplication.getInstance().getSchoolId());
    // Sends the adapter's photo list with the request to /user/schoolat; the outcome is not
    // inspected here.
    fragment.httpManager.uploadPhotos("/user/schoolat", fragment.photoAdapter.photos, request, true);
  }
}
