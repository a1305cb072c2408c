/*
 * Holder that cannot be instantiated, for the callback that reports a tapped toolbar position.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view;

/**
 * 表情分组工具栏的回调
 */
public final class EmoticonsToolBarView {

	private EmoticonsToolBarView() {
	}

	public interface OnToolBarItemClickListener {
		void onToolBarItemClick(int position);
	}
}
