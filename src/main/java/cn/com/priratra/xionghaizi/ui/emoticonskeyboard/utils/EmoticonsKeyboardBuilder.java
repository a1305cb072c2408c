/*
 * Carries the emoticon list and the page grid size from the database reader to the pager; the
 * constructor is package-private, so only code in this utils package creates one, and the list is
 * kept as passed.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils;

import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;

import java.util.List;

/**
 * 表情面板的内容: 全部表情和每页的行列数
 */
public class EmoticonsKeyboardBuilder {

	private final List<EmoticonBean> emoticons;
	private final int rows;
	private final int columns;

	EmoticonsKeyboardBuilder(List<EmoticonBean> emoticons, int rows, int columns) {
		this.emoticons = emoticons;
		this.rows = rows;
		this.columns = columns;
	}

	public List<EmoticonBean> getEmoticons() {
		return emoticons;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}
}
