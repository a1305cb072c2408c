/*
 * Makes the text before the first slash 8 pixels larger than the view's current text size; text
 * without a slash is set unchanged.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 放大“/”前面文字的字号
 */
public class PhotoTextView extends HandyTextView {
    public PhotoTextView(Context context) {
        super(context);
    }

    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!TextUtils.isEmpty(text) && text.toString().contains("/")) {
            // Limit -1 keeps empty parts, so lines[0] is always the text before the first slash:
            // "12/30" enlarges "12", and "/30" enlarges nothing.
            String[] lines = text.toString().split("/", -1);
            SpannableString str = new SpannableString(text);
            // Both getTextSize() and AbsoluteSizeSpan's int constructor work in pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) (getTextSize() + 8.0F));
            str.setSpan(span, 0, lines[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            super.setText(str, type);
            return;
        }
        super.setText(text, type);
    }
}
