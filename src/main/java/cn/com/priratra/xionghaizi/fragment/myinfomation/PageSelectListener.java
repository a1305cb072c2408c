/*
 * Keeps MyPostFragment's two radio buttons in step with the ViewPager: page 0 checks myPostRadio,
 * and any other page checks myCollectRadio.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.support.v4.view.ViewPager;

final class PageSelectListener implements ViewPager.OnPageChangeListener {
  final MyPostFragment outer;

  PageSelectListener(MyPostFragment fragment) {
    this.outer = fragment;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int position) {
    // Every page index other than 0 falls through to the collect radio, so a third page would also
    // check it.
    if (position == 0) {
      this.outer.myPostRadio.setChecked(true);
      return;
    }
    this.outer.myCollectRadio.setChecked(true);
  }
}
