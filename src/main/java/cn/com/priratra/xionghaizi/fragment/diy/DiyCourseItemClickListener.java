/*
 * Opens the classes screen for the tapped course and passes its diy id and name under diyclassesID
 * and diyclassesName, the keys DiyClassesFragment reads from its arguments.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.activity.diy.DiyClassesActivity;
import cn.com.priratra.xionghaizi.entity.DiyCourse;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class DiyCourseItemClickListener implements AdapterView.OnItemClickListener {
    final DiyCourseFragment fragment;

    DiyCourseItemClickListener(DiyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Subtracting the header count turns the list position into a dataList index, so with no
        // headers position 0 is item 0. The id stored here becomes classId in DiyClassesFragment's
        // request path.
        bundle.putString("diyclassesID", ((DiyCourse) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getDiy_id());
        bundle.putString("diyclassesName", ((DiyCourse) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getDiy_name());
        Intent intent = new Intent(fragment.getActivity(), DiyClassesActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        LoginNavigator.overrideTransition(fragment.getActivity(), 1);
    }
}
