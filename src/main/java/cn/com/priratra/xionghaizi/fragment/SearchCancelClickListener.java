/*
 * Cancel handler for SearchFragment: hides the soft keyboard from the search field first, then
 * leaves through the activity's back handling.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

import cn.com.priratra.xionghaizi.util.DensityUtil;

final class SearchCancelClickListener implements View.OnClickListener {
    final SearchFragment owner;
    SearchCancelClickListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    public final void onClick(View view) {
        DensityUtil.hideKeyboard(owner.getActivity(),
                owner.searchEdit);
        owner.getActivity().onBackPressed();
    }

}
