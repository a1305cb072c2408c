/*
 * Opens ChooseClassFragment for the tapped school. It passes on the search fragment's school type,
 * province, city and type, together with the school's status, id and name.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.entity.School;
import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class SchoolItemClickListener implements AdapterView.OnItemClickListener
{
  SchoolItemClickListener(SchoolSearchFragment fragment)
  {this.fragment = fragment;}

  final SchoolSearchFragment fragment;

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Bundle bundle = new Bundle();
    bundle.putString("school_type", fragment.schoolType);
    bundle.putString("provice", fragment.province);
    bundle.putString("city", fragment.city);
    bundle.putInt("type", fragment.sourceType);
    // ListView positions count header views, so the header count is subtracted to index dataList;
    // with one header, tapping position 3 reads dataList entry 2.
    bundle.putInt("stauts",
      ((School) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getStauts());
    bundle.putString("school_id",
      ((School) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getSchool_id());
    bundle.putString("school_name",
      ((School) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getSchool_name());
    // The new screen replaces the child fragment inside the parent fragment.
    FragmentUtils.replaceChildFragment(fragment.getParentFragment(),
      Fragment.instantiate(fragment.getActivity(), ChooseClassFragment.class.getName(), bundle));
  }
}
