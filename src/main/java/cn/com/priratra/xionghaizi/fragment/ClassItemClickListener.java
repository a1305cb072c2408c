/*
 * Applies a class picked from the popup list. It stores the class name and id on HomeFragment2,
 * renames the second tab on the UI thread, and reloads the visible page's post list for that
 * class.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.entity.Classes;

final class ClassItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment2 fragment;

    ClassItemClickListener(HomeFragment2 homeFragment3) {
        this.fragment = homeFragment3;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long index) {
        fragment.popupHelper.dismiss();
        fragment.currentClassName = fragment.classes.get(position).getClass_name();
        fragment.classId = fragment.classes.get(position).getClass_id() + "";
        fragment.getActivity().runOnUiThread(new LabelUpdater(this));
        HomeFragment2 first = this.fragment;
        // Expects fragmentMap to hold a fragment for the pager's current position. That fragment
        // is reloaded with 2, the new class id and null.
        first.pagerAdapter.fragmentMap.get(first.viewPager.getCurrentItem()).reload(2, fragment.classId, null);
    }
}
