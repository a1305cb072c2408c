package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Bundle;
import android.view.View;

import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

/**
 * Click handler that opens the school search for the GPS-detected province and city. It does
 * nothing unless the fragment's type is 1.
 */
final class RequestForwardListener implements View.OnClickListener
{
  RequestForwardListener(RegionFragment fragment, RegisterRequest request)
  {
    this.fragment = fragment;
    this.request = request;
  }

  final RegionFragment fragment;
  final RegisterRequest request;

  @Override public final void onClick(View v)
  {
    if (fragment.type == 1)
    {
      Bundle bundle = new Bundle();
      bundle.putString("provice", request.getGpsProvince());
      bundle.putString("city", request.getGpsCity());
      // The search screen stores 3 as its sourceType and forwards it unchanged to the class
      // chooser.
      bundle.putInt("type", 3);
      bundle.putString("school_type", fragment.schoolType);
      FragmentUtils.replaceChildFragment(fragment.getParentFragment(), SchoolSearchFragment.newInstance(bundle));
    }
  }
}
