package cn.com.priratra.xionghaizi.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts the loaded avatar bitmap on the profile's userImage, reached through the refresh task that
 * created it.
 */
final class ProfileAvatarTarget extends com.a.a.h.b.b_2 {
    final ProfileRefreshTask refreshTask;

    ProfileAvatarTarget(ProfileRefreshTask refreshTask, ImageView imageView) {
        super(imageView);
        this.refreshTask = refreshTask;
    }

    @Override
    protected final void a(Bitmap bitmap) {
        this.refreshTask.profileFragment.userImage.setImageBitmap(bitmap);
    }
}
