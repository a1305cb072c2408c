/*
 * Keyboard action handler for the search field: the IME search action or an Enter key event counts
 * as handled, and a non-empty keyword hides the keyboard, shows the spinner and requests the first
 * page of results.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment owner;
    SearchEditorActionListener(SearchFragment searchFragment) {
        owner = searchFragment;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean flag = false;
        if(actionId==EditorInfo.IME_ACTION_SEARCH || event !=null && event.getKeyCode() ==KeyEvent
                .KEYCODE_ENTER){
            // true is returned even for an empty keyword, so the key is consumed but no search
            // runs.
            flag = true;
            if(!StringUtils.isEmpty(owner.searchEdit.getText().toString())){
                DensityUtil.hideKeyboard(owner.getActivity(), owner.searchEdit);
                owner.refreshLayout.setRefreshing(true);
                owner.requestData(true);
            }

        }
        return flag;
    }
}
