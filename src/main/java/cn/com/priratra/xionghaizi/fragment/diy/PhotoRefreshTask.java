package cn.com.priratra.xionghaizi.fragment.diy;

import cn.com.priratra.xionghaizi.http.ImageLoader;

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
        fragment.rotatePhotoFile(fragment.photoPath);
        ImageLoader.getInstance().bitmapUtils.a(fragment.photoPath);
        ImageLoader.getInstance().displayImage(fragment, fragment.photoView, fragment.photoPath);
    }
}
