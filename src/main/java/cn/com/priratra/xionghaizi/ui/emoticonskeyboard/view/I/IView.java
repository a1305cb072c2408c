/*
 * Callbacks to which EmoticonsPageView forwards cell clicks, cell displays and page selections.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I;

import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;

/**
 * 表情面板的回调: 点击一格、一格显示出来、翻到某一页
 */
public interface IView {
	void onItemClick(EmoticonBean bean);

	void onItemDisplay(EmoticonBean bean);

	void onPageChangeTo(int position);
}
