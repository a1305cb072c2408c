package cn.com.priratra.xionghaizi.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Runs shortly after the search screen is set up: focuses the search box and opens the soft
 * keyboard for it, unless the fragment has already left its activity.
 */
final class SearchEditRunnable implements Runnable {
    final SearchFragment owner;
    final EditText editText;

    SearchEditRunnable(SearchFragment searchFragment, EditText editText) {
        this.owner = searchFragment;
        this.editText = editText;
    }

    @Override
    public final void run() {
        if (owner.getActivity() == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) owner.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
