/*
 * Contract for a keyboard bar that fills its emoticon panel from an EmoticonsKeyboardBuilder.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I;

import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsKeyboardBuilder;

/**
 * 带表情面板的键盘栏: 用 builder 给出的表情填充面板
 */
public interface IEmoticonsKeyboard {
	void setBuilder(EmoticonsKeyboardBuilder builder);
}
