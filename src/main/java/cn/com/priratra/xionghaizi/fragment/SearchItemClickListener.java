/*
 * Opens the detail screen for a tapped search result: the clicked index is stored on
 * SearchFragment, and the post at that index is sent with type 0 and the visitor flag.
 * SearchFragment starts the activity itself, so the result for request 123 returns to it.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.PostDetailActivity;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListInterface;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.Serializable;

final class SearchItemClickListener implements YfListInterface.OnItemClickListener {
    final SearchFragment owner;

    SearchItemClickListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    @Override
    public final void onItemClick(View v, Object o) {
        // The click payload is the dataList index as an Integer.
        owner.clickedPosition = (Integer) o;
        Intent intent = new Intent(owner.getActivity(), PostDetailActivity.class);
        intent.putExtra("post", (Serializable) owner.dataList
                .get(owner.clickedPosition));
        intent.putExtra("isFromComment", false);
        intent.putExtra("type", 0);
        intent.putExtra("isVisit", owner.isVisit);
        owner.startActivityForResult(intent, 123);
        LoginNavigator.overrideTransition(owner.getActivity(), 1);
    }

}
