/*
 * Tracks the theme text field and keeps isThemeEdit and the post button in step with it.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class ContentTextWatcher implements TextWatcher {

	private final PostCommentFragment fragment;

	ContentTextWatcher(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text sets isThemeEdit. It enables the button at once when fromType is 3, and
		// otherwise only once hasContent, set by ReplyTextWatcher, is true. Empty text clears the
		// flag and disables the button.
		if (!StringUtils.isEmpty(s.toString())) {
			fragment.isThemeEdit = true;
			if (fragment.fromType == 3) {
				fragment.btnPost.setEnabled(true);
			} else {
				if (fragment.hasContent) {
					fragment.btnPost.setEnabled(true);
				}
			}
		} else {
			fragment.isThemeEdit = false;
			fragment.btnPost.setEnabled(false);
		}
	}

}
