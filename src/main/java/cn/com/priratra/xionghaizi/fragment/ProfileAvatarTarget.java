/*
 * Glide target that puts a loaded bitmap into the profile fragment's avatar, reaching the fragment
 * through the refresh task that created it.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ProfileAvatarTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final ProfileRefreshTask refreshTask;

    ProfileAvatarTarget(ProfileRefreshTask refreshTask, ImageView imageView) {
        super(imageView);
        this.refreshTask = refreshTask;
    }

    @Override
    protected final void setResource(Bitmap bitmap) {
        // The bitmap goes to the fragment's userImage field, not through the view passed to the
        // constructor.
        this.refreshTask.profileFragment.userImage.setImageBitmap(bitmap);
    }
}
