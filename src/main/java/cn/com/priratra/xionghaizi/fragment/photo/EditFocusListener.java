/*
 * When an EditText gains focus, hands it to the emoticon bar through setEt_chat; losing focus
 * changes nothing. The cast means this listener must only be set on EditText views.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.View;
import android.widget.EditText;

final class EditFocusListener implements View.OnFocusChangeListener {

	private final PostCommentFragment fragment;

	EditFocusListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.emoticonsBar.setEt_chat((EditText) v);
		}
	}

}
