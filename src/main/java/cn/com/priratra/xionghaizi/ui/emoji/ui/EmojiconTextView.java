/*
 * Enlarges emoji in displayed text by wrapping each one in a RelativeSizeSpan, unless system
 * default display is chosen. Every setText call passes through the override. setUseSystemDefault
 * reapplies or strips the spans on the text already shown.
 */
package cn.com.priratra.xionghaizi.ui.emoji.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示带表情的文字: 默认把表情字符放大到与行高相称的大小;
 * setUseSystemDefault(true) 时表情按系统字体原样显示。
 */
public class EmojiconTextView extends TextView {

	/** 表情相对文字的大小 */
	static final float EMOJI_SCALE = 1.3f;

	private boolean useSystemDefault;

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(useSystemDefault ? text : enlargeEmojis(text), type);
	}

	public void setUseSystemDefault(boolean useSystemDefault) {
		if (this.useSystemDefault != useSystemDefault) {
			this.useSystemDefault = useSystemDefault;
			CharSequence text = getText();
			if (!useSystemDefault) {
				super.setText(enlargeEmojis(text));
			} else if (text instanceof Spanned) {
				// toString drops all spans, so emoji sizing and any other styling on the text are
				// lost alike.
				super.setText(text.toString());
			}
		}
	}

	/**
	 * 给文字里的每个表情字符加放大样式; 没有表情时原样返回
	 */
	static CharSequence enlargeEmojis(CharSequence text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		// The builder is created only at the first emoji, so text without emoji comes back as the
		// same object.
		SpannableStringBuilder builder = null;
		int i = 0;
		while (i < text.length()) {
			int codePoint = Character.codePointAt(text, i);
			int length = Character.charCount(codePoint);
			if (isEmoji(codePoint)) {
				if (builder == null) {
					builder = new SpannableStringBuilder(text);
				}
				builder.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, i + length,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += length;
		}
		return builder == null ? text : builder;
	}

	static boolean isEmoji(int codePoint) {
		// Two Unicode ranges, U+1F300 to U+1FAFF and U+2600 to U+27BF, count as emoji; characters
		// outside them keep normal size.
		return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF)
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF);
	}
}
