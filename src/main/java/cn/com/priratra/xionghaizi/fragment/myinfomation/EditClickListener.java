package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

import cn.com.priratra.xionghaizi.fragment.dialog.RegisterInfoFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class EditClickListener implements View.OnClickListener {
    final SchoolMsgFragment owner;

    EditClickListener(SchoolMsgFragment paramSchoolMsgFragment) {
        this.owner = paramSchoolMsgFragment;
    }

    /**
     * Replaces content in the parent fragment, not in this one.
     */
    public final void onClick(View paramView) {
        FragmentUtils.replaceChildFragment(this.owner.getParentFragment(),
                RegisterInfoFragment.newInstance(3, ""));
    }
}
