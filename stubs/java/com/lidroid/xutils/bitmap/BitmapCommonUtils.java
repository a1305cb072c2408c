// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: screen size.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public final class BitmapCommonUtils {
    private BitmapCommonUtils() {
    }

    public static BitmapSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
    }
}
