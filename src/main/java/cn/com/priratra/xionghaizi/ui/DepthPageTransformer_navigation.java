/*
 * Same ViewPager position ranges as DepthPageTransformer, but both off-screen sides share one
 * check and the shrink and fade stop at 0.85 and 0.5.
 */
package cn.com.priratra.xionghaizi.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 引导页轮播的翻页效果: 与 DepthPageTransformer 相同的纵深效果, 但后面的页面不完全淡出,
 * 而是保留一半透明度, 轮播时两页之间不露出空白
 */
public class DepthPageTransformer_navigation implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		if (position < -1 || position > 1) {
			page.setAlpha(0f);
		} else if (position <= 0) {
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else {
			// Position 0.5 gives alpha 0.75 and scale 0.925; at 1 they reach 0.5 and 0.85.
			page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - position));
			page.setTranslationX(pageWidth * -position);
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
		}
	}
}
