/*
 * Lets a user enter without logging in. A tap sets LoginNavigator.visitorMode, then starts
 * HomeActivity from the parent fragment with request code 520, so the result reaches that parent's
 * onActivityResult. getParentFragment is used without a check, so the login fragment must be
 * nested in a parent.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class GuideLoginClickListener implements View.OnClickListener {
    final GuideLoginFragment loginFragment;

    GuideLoginClickListener(GuideLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public final void onClick(View v) {
        LoginNavigator.visitorMode = true;
        Intent intent = new Intent(this.loginFragment.getActivity(), HomeActivity.class);
        this.loginFragment.getParentFragment().startActivityForResult(intent,
                520);
        LoginNavigator.overrideTransition(this.loginFragment.getActivity(), 2);
    }
}
