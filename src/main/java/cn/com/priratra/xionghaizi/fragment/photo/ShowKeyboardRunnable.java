package cn.com.priratra.xionghaizi.fragment.photo;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import cn.com.priratra.xionghaizi.util.DensityUtil;

/**
 * Posted with a short delay once an input screen is shown: focuses the given field and opens the
 * soft keyboard for it. Nothing happens when the fragment has left its activity by then.
 */
final class ShowKeyboardRunnable implements Runnable {
	private final Fragment fragment;
	private final EditText editText;

	/** The composer's first field is the theme. */
	ShowKeyboardRunnable(PostCommentFragment fragment) {
		this.fragment = fragment;
		this.editText = fragment.themeEdit;
	}

	ShowKeyboardRunnable(PostDetailFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		editText.requestFocus();
		DensityUtil.showKeyboard(fragment.getActivity());
	}
}
