/*
 * Waits for the header SizeImageView to report that it has been measured, then hands that image to
 * the fragment's BounceScrollView.
 */
package cn.com.priratra.xionghaizi.fragment;

import cn.com.priratra.xionghaizi.view.SizeImageView;

final class ProfileMeasureListener implements SizeImageView.MeasureListener {
    final MyInformationFragment profileFragment;

    ProfileMeasureListener(MyInformationFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void onMeasured() {
        this.profileFragment.dampView.setImageView(this.profileFragment.sizeImage);
    }
}
