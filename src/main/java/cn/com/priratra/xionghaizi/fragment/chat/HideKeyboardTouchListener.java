/*
 * Hides the soft keyboard whenever the conversation list is touched. It skips this when the
 * window's soft input mode equals SOFT_INPUT_STATE_HIDDEN. It returns false so the list still gets
 * the touch for scrolling, clicks and swipes. It uses the fragment's InputMethodManager, set in
 * onActivityCreated.
 */
package cn.com.priratra.xionghaizi.fragment.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final ConversationListFragment fragment;

    HideKeyboardTouchListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The whole softInputMode is compared to the state constant, so a mode that also has
        // adjust flags set does not match.
        if (fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (fragment.getActivity().getCurrentFocus() != null)
                fragment.inputMethodManager.hideSoftInputFromWindow(
                        fragment.getActivity().getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
}
