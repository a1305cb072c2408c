/*
 * Collects menu items in the order they are added; the list view builds one icon per item.
 */
package cn.com.priratra.xionghaizi.ui.swipmenulist;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单, 由 SwipeMenuCreator 往里添加菜单项
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
