/*
 * Handles a tap on a class row in ChooseClassFragment: stores the owner's school together with the
 * tapped class into the parent RegisterFragment's registerRequest, then pops back by a count set
 * by the owner's type, as SchoolChooseClickListener does.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class SchoolClassItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseClassFragment owner;

    SchoolClassItemClickListener(ChooseClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows carry no class and are ignored.
        if (position < owner.listView.getHeaderViewsCount()) {
            return;
        }
        RegisterFragment registerFragment = (RegisterFragment) owner.getParentFragment();
        RegisterRequest request = registerFragment.registerRequest;
        School choosable = request.getChoosable();
        if (choosable == null)
            choosable = new School();
        choosable.setSchool_id(owner.schoolId);
        // Positions count header rows, so the data index is the position minus the header count,
        // e.g. one header and position 3 give dataList index 2. Class id and name are stored as
        // strings.
        choosable.setClass_id("" + owner.dataList.get(position - owner.listView.getHeaderViewsCount()).getClass_id());
        choosable.setClass_name("" + owner.dataList.get(position - owner.listView.getHeaderViewsCount()).getClass_name());
        choosable.setRegion(owner.city);
        choosable.setSchool_name(owner.schoolName);
        choosable.setStauts(owner.status);
        choosable.setSchool_type(owner.schoolType);
        choosable.setCity(owner.province);
        request.setChoosable(choosable);

        // 返回的页面层数取决于进入选择流程时的类型
        int clearCount;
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
