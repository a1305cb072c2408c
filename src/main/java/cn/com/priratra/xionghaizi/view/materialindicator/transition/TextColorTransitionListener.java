/*
 * Same colour blend as its parent, but only TextViews are recoloured; images inside a tab keep
 * their own colour.
 */
package cn.com.priratra.xionghaizi.view.materialindicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 只改变标签文字颜色的渐变, 图标保持原色
 */
public class TextColorTransitionListener extends ColorTransitionListener {

	public TextColorTransitionListener(int selectColor, int unSelectColor) {
		super(selectColor, unSelectColor);
	}

	@Override
	protected void tint(View view, int color) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				tint(group.getChildAt(i), color);
			}
		}
	}
}
