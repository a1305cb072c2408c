/*
 * Reacts to HomeFragment's bottom radio bar by choosing a pager page, or by refusing the choice
 * and sending the user elsewhere. The first and third buttons need an account, and the first also
 * needs a school id. A refused choice re-checks the button at the previous currentTab, which runs
 * this listener again for that button. Button indexes in the group are taken to match currentTab
 * values.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.HomeActivity;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;

final class HomeTabListener implements RadioGroup.OnCheckedChangeListener {
    final HomeFragment fragment;

    HomeTabListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.radio0) {
            // Without an account, the first button shows page 3, the GuideLoginFragment page,
            // while currentTab becomes 0.
            if (MyApplication.getInstance().getAccount() == null) {
                fragment.currentTab = 0;
                fragment.viewPager.setCurrentItem(3, false);
                ((RadioButton) group.getChildAt(fragment.currentTab)).setChecked(true);
            } else {
                // With an account but no school id, RegisterFragment is opened with argument 8 and
                // the check goes back to the previous tab.
                boolean is_first = StringUtils.isEmpty(MyApplication.getInstance().getSchoolId());
                if (is_first) {
                    FragmentUtils.replaceFragment(fragment.getActivity(),
                            RegisterFragment.newInstance(8));
                    ((RadioButton) group.getChildAt(fragment.currentTab)).setChecked(true);
                } else {
                    // Only with both an account and a school id does the first button show page 0.
                    fragment.currentTab = 0;
                    fragment.viewPager.setCurrentItem(0, false);
                }
            }
        } else if (group.getCheckedRadioButtonId() == R.id.radio1) {
            fragment.currentTab = 1;
            fragment.viewPager.setCurrentItem(fragment.currentTab, false);
        } else if (group.getCheckedRadioButtonId() == R.id.radio2) {
            // Without an account, visitorMode is set and HomeActivity is started for request 520,
            // which HomeFragment.onActivityResult handles. The check then goes back to the
            // previous tab.
            if (MyApplication.getInstance().getAccount() == null) {
                LoginNavigator.visitorMode = true;
                Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
                fragment.startActivityForResult(intent, 520);
                LoginNavigator.overrideTransition(fragment.getActivity(), 2);
                ((RadioButton) group.getChildAt(fragment.currentTab)).setChecked(true);
            } else {
                fragment.currentTab = 1;
                // Page 2 is shown and currentTab ends as 2.
                fragment.viewPager.setCurrentItem(2, false);
                fragment.currentTab = 2;
            }
        }

    }
}
