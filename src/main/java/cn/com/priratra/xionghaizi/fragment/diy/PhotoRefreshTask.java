package cn.com.priratra.xionghaizi.fragment.diy;

import android.view.View;

import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.util.StringUtils;

/**
 * Rotates first so the image displayed from the file is upright.
 */
final class PhotoRefreshTask implements Runnable {
    private final UploadWorkFragment fragment;

    PhotoRefreshTask(UploadWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Without a "url" argument there is no photo yet: the placeholder stays and the tap picks one.
        if (StringUtils.isEmpty(fragment.photoPath))
            return;
        fragment.rotatePhotoFile(fragment.photoPath);
        ImageLoader.getInstance().bitmapUtils.clearCache(fragment.photoPath);
        ImageLoader.getInstance().displayImage(fragment, fragment.photoView, fragment.photoPath);
        // A photo handed in can be removed like a picked one.
        fragment.deleteButton.setVisibility(View.VISIBLE);
    }
}
