/*
 * IView callbacks for the emoticon keyboard on the compose screen. Item display and page changes
 * do nothing, and a click only calls getEventType on the clicked bean.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView;

final class EmoticonViewListener implements IView {

	private final PostCommentFragment fragment;

	EmoticonViewListener(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemDisplay(EmoticonBean bean) {
	}

	@Override
	public void onItemClick(EmoticonBean bean) {
		bean.getEventType();
	}

	@Override
	public void onPageChangeTo(int position) {
	}
}
