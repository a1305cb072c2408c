/*
 * Handles the confirm button of PhoneAccountFragment's leave dialog: hides the keyboard, clears
 * the activity's class name and pops pages according to the owner's mode.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.content.DialogInterface;

import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

    final PhoneAccountFragment owner;

    ExitConfirmListener(PhoneAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DensityUtil.hideKeyboard(owner.getActivity());
        ((BaseFragmentActivity) owner.getActivity()).setClassName(null);
        // Code pages (modes 3 and 8) pop the parent's child back stack once; mode 4 pops three
        // child pages at once, as its success path does; other modes pop nothing.
        if (owner.loginType == 3 ||
                owner.loginType == 8) {
            owner.getParentFragment().getChildFragmentManager().popBackStack();
        } else if (owner.loginType == 4) {
            FragmentUtils.popChildFragments(owner.getParentFragment(),
                    3
            );
        }
    }
}
