/*
 * Receives the menu item button that was tapped, as passed by FloatingActionMenu.
 */
package cn.com.priratra.xionghaizi.ui.floatactionbarmenu;

/**
 * 悬浮菜单里的一个按钮被点击
 */
public interface OnFloatingActionMenuSelectedListener {
	void onFloatingActionMenuSelected(FloatingActionButton button);
}
