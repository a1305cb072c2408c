/*
 * Click handler for the school screen's edit button. It builds a RegisterInfoFragment with 3 and
 * an empty string, adds an isTecher flag taken from the current user, and swaps it into the child
 * fragments of the owner's parent.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.fragment.dialog.RegisterInfoFragment;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class EditClickListener implements View.OnClickListener {
    final SchoolMsgFragment owner;

    EditClickListener(SchoolMsgFragment schoolMsgFragment) {
        this.owner = schoolMsgFragment;
    }

    public final void onClick(View view) {
        RegisterInfoFragment fragment = RegisterInfoFragment.newInstance(3, "");
        // The school edit screen checks a teacher's school and a parent's class.
        fragment.getArguments().putBoolean("isTecher", MyApplication.getInstance().isTeacher(false));
        // The replacement goes into the parent fragment's children, not the owner's, so the edit
        // screen takes the place of the whole school-info page.
        FragmentUtils.replaceChildFragment(this.owner.getParentFragment(), fragment);
    }
}
