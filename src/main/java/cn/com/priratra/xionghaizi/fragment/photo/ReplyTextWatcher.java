/*
 * Counterpart of ContentTextWatcher for the reply field: it records in hasContent whether that
 * field has text.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.priratra.xionghaizi.util.StringUtils;

final class ReplyTextWatcher implements TextWatcher {

	private final PostCommentFragment fragment;

	ReplyTextWatcher(PostCommentFragment fragment){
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
		// Non-empty text enables the post button only when isThemeEdit is already true. Empty text
		// clears hasContent and disables the button whatever the theme field holds.
		if (!StringUtils.isEmpty(s.toString())) {
			fragment.hasContent = true;
			if (fragment.isThemeEdit) {
				fragment.btnPost.setEnabled(true);
			}
		} else {
			fragment.hasContent = false;
			fragment.btnPost.setEnabled(false);
		}
	}

}
