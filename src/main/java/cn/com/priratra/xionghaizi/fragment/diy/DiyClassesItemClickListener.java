/*
 * Opens the detail screen for the tapped class and passes its course id and name under
 * diyclassesID and diyclassesName, the keys DiyDetailFragment reads from its arguments.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.activity.diy.DiyDetailActivity;
import cn.com.priratra.xionghaizi.entity.DiyClasses;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class DiyClassesItemClickListener implements AdapterView.OnItemClickListener {
    final DiyClassesFragment fragment;

    DiyClassesItemClickListener(DiyClassesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The list position counts header views, so subtracting getHeaderViewsCount gives the
        // dataList index; with one header, position 3 reads item 2.
        bundle.putString("diyclassesID", ((DiyClasses) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getCourse_id());
        bundle.putString("diyclassesName", ((DiyClasses) fragment.dataList.get(position - fragment.listView.getHeaderViewsCount())).getCourse_name());
        Intent intent = new Intent(fragment.getActivity(), DiyDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        // The transition is applied right after startActivity so that it animates this launch.
        LoginNavigator.overrideTransition(fragment.getActivity(), 1);
    }
}
