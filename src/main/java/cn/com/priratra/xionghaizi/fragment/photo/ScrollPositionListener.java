/*
 * After each layout pass, places the row at replyPosition plus the header count so its top sits
 * listView height minus replyY from the top. For example, a height of 1000 and a replyY of 300
 * give 700.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.view.ViewTreeObserver;

final class ScrollPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final PostDetailFragment fragment;

	ScrollPositionListener(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGlobalLayout() {
		fragment.listView.setSelectionFromTop(fragment.replyPosition + fragment.listView.getHeaderViewsCount(),
				fragment.listView.getHeight() - fragment.replyY);
	}
}
