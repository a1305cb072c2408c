/*
 * Receives each grid image's measured width and height and stores them in the adapter's shared
 * point, overwriting the previous size.
 */
package cn.com.priratra.xionghaizi.model;

import cn.com.priratra.xionghaizi.view.MyImageView;

final class GridMeasureListener implements MyImageView.OnMeasureListener {
    final PhotoGridAdapter adapter;

    GridMeasureListener(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onMeasured(int width, int height) {
        this.adapter.measuredSize.set(width, height);
    }
}
