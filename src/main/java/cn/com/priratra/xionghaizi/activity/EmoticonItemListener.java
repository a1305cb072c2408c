/*
 * Emoticon view listener for the post-comment screen. An item click only reads the bean's event
 * type; page changes and item displays do nothing.
 */
package cn.com.priratra.xionghaizi.activity;

import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView;

final class EmoticonItemListener implements IView {
	final PostCommnentActivity activity;
	EmoticonItemListener(PostCommnentActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onItemClick(EmoticonBean bean) {
		bean.getEventType();
	}

	@Override
	public final void onPageChangeTo(int position) {}

	@Override
	public final void onItemDisplay(EmoticonBean bean) {}
}
