/*
 * A CheckBox that only forwards the constructor used when it is inflated from layout XML.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {

    public MyCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
