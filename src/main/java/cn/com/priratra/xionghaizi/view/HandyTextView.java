/*
 * A TextView that turns null text into an empty string before it reaches TextView.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 处理null文本问题
 */
public class HandyTextView extends TextView {

    public HandyTextView(Context context) {
        super(context);
    }

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The one-argument setText(CharSequence) calls this overload, so null passed either way
        // ends up as empty text.
        CharSequence s = text == null ? "" : text;
        super.setText(s, type);
    }
}
