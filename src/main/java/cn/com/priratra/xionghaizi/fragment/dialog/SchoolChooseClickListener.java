/*
 * Saves the school chosen in ChooseClassFragment, with no class, into the parent
 * RegisterFragment's registerRequest, then pops back out of the picking pages by a count set by
 * the owner's type.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class SchoolChooseClickListener implements View.OnClickListener {

    final ChooseClassFragment owner;

    SchoolChooseClickListener(ChooseClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RegisterFragment registerFragment = (RegisterFragment) owner.getParentFragment();
        RegisterRequest request = registerFragment.registerRequest;
        School choosable = request.getChoosable();
        // An existing choice is updated in place; a new School is made only when none was set.
        if (choosable == null)
            choosable = new School();
        choosable.setSchool_id(owner.schoolId);
        choosable.setRegion(owner.city);
        // Class fields are cleared so a class from an earlier choice does not stay with the new
        // school.
        choosable.setClass_id(null);
        choosable.setClass_name(null);
        choosable.setSchool_name(owner.schoolName);
        choosable.setStauts(owner.status);
        choosable.setSchool_type(owner.schoolType);
        choosable.setCity(owner.province);
        request.setChoosable(choosable);

        // 返回的页面层数取决于进入选择流程时的类型
        int clearCount;
        // E.g. type 0 pops 4 child pages and type 3 pops 3; any other type pops 1.
        if (owner.type == 0) {
            clearCount = 4;
        } else if (owner.type == 1) {
            clearCount = 2;
        } else if (owner.type == 3) {
            clearCount = 3;
        } else {
            clearCount = 1;
        }
        FragmentUtils.popChildFragments(owner.getParentFragment(), clearCount);
    }
}
