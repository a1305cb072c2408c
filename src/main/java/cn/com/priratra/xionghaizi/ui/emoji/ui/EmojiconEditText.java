/*
 * Keeps emoji in the input enlarged. After every change, the watcher rescans the whole text by
 * code point and gives each emoji that has no RelativeSizeSpan yet a span scaled by
 * EmojiconTextView.EMOJI_SCALE, the same rule EmojiconTextView applies.
 */
package cn.com.priratra.xionghaizi.ui.emoji.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的输入框: 输入或插入的表情字符与 EmojiconTextView 一样放大显示
 */
public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int i = 0;
				while (i < s.length()) {
					// Works in code points, not chars: an emoji above U+FFFF, such as U+1F600,
					// spans two chars and gets one span covering both.
					int codePoint = Character.codePointAt(s, i);
					int length = Character.charCount(codePoint);
					if (EmojiconTextView.isEmoji(codePoint)
							&& s.getSpans(i, i + length, RelativeSizeSpan.class).length == 0) {
						s.setSpan(new RelativeSizeSpan(EmojiconTextView.EMOJI_SCALE), i, i + length,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					i += length;
				}
			}
		});
	}
}
