package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

/**
 * Click handler for the GPS row: type 1 opens the school search for the GPS-detected province and
 * city; type 2 hands the shown city back to the calling activity, as a picked city does.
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
    else if (fragment.type == 2)
    {
      Intent intent = fragment.getActivity().getIntent();
      intent.putExtra("city", ((TextView) v).getText().toString());
      fragment.getActivity().setResult(Activity.RESULT_OK, intent);
      fragment.getActivity().finish();
    }
  }
}
