/*
 * Settings read once when the list builds a row's menu: each item becomes one icon view of its
 * width, and the widths add up to the swipe distance.
 */
package cn.com.priratra.xionghaizi.ui.swipmenulist;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一项: 背景、宽度(像素)和图标
 */
public class SwipeMenuItem {

	final Context context;
	Drawable background;
	int width;
	int iconRes;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.iconRes = resId;
	}
}
