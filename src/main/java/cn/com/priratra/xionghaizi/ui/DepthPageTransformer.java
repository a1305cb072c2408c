/*
 * ViewPager transform keyed by position relative to the current page: 0 centred, -1 one page left,
 * 1 one page right.
 */
package cn.com.priratra.xionghaizi.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 图片浏览的翻页效果: 向左滑出的页面正常移动, 向右滑出的页面留在原地淡出并缩小, 像沉到下一页后面
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		if (position < -1) {
			page.setAlpha(0f);
		} else if (position <= 0) {
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else if (position <= 1) {
			page.setAlpha(1 - position);
			// Cancels the pager's own slide, so the page stays in place.
			page.setTranslationX(pageWidth * -position);
			// Scale runs from 1 down to 0.75; position 0.5 gives alpha 0.5 and scale 0.875.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			page.setScaleX(scaleFactor);
			page.setScaleY(scaleFactor);
		} else {
			page.setAlpha(0f);
		}
	}
}
