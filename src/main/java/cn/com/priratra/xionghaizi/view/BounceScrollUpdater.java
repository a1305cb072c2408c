/*
 * Copies the scroller's current Y into the layout height of the scroll view's image view and
 * invalidates the scroll view, so each run makes the header follow the scroller.
 */
package cn.com.priratra.xionghaizi.view;

import android.view.ViewGroup;

/**
 * 将头部视图的高度同步为滚动器当前的Y值
 */
final class BounceScrollUpdater implements Runnable{
	final BounceScrollView scrollView;

	BounceScrollUpdater(BounceScrollView v) {
		scrollView = v;
	}

	@Override
	public final void run() {
		ViewGroup.LayoutParams linearParams = scrollView.imageView.getLayoutParams();
		linearParams.height = scrollView.scroller.getCurrY();
		scrollView.imageView.setLayoutParams(linearParams);
		scrollView.invalidate();
	}
}
