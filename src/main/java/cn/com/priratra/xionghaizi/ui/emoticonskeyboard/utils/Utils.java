/*
 * Static helpers that hide or show the input method through InputMethodManager; hiding needs an
 * Activity's window token, and showing needs an EditText that takes focus first.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开和关闭
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * 关闭当前窗口的软键盘
	 */
	public static void closeSoftKeyboard(Context context) {
		// Only an Activity has a window to hide the keyboard from, so other contexts, such as the
		// application, are ignored.
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		// With nothing focused, the decor view still supplies the window token.
		if (focus == null) {
			focus = ((Activity) context).getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void openSoftKeyboard(EditText editText) {
		if (editText == null) {
			return;
		}
		// showSoftInput acts on the focused view, so focus is forced before the request.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
