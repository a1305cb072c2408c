/*
 * Installs its own click listener on the View. That listener first calls the one given to the
 * two-argument setOnClickListener and then, unless disabled, toggles the nearest
 * FloatingActionMenu ancestor.
 */
package cn.com.priratra.xionghaizi.ui.floatactionbarmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * 悬浮菜单的开关按钮, 须放在 FloatingActionMenu 里: 点击展开或收起菜单。
 * setOnClickListener(l, false) 让点击只交给 l 而不展开菜单。
 */
public class FloatingActionToggleButton extends FloatingActionButton {

	private View.OnClickListener clickListener;
	private boolean toggleOnClick = true;

	public FloatingActionToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument setOnClickListener is not overridden, so calling it replaces this
		// listener and the button stops toggling.
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				if (toggleOnClick) {
					toggle();
				}
			}
		});
	}

	/**
	 * @param toggleMenu 点击时是否同时展开/收起菜单
	 */
	public void setOnClickListener(View.OnClickListener listener, boolean toggleMenu) {
		this.clickListener = listener;
		this.toggleOnClick = toggleMenu;
	}

	/**
	 * 展开或收起所在的菜单
	 */
	public void toggle() {
		FloatingActionMenu menu = findMenu();
		if (menu != null) {
			menu.toggle();
		}
	}

	/** 菜单展开时按钮转 45 度 */
	void setOpened(boolean opened) {
		animate().rotation(opened ? 45f : 0f).setDuration(200L).start();
	}

	/**
	 * Walks all ancestors, not just the parent; with no menu above, toggle does nothing.
	 */
	private FloatingActionMenu findMenu() {
		ViewParent parent = getParent();
		while (parent != null) {
			if (parent instanceof FloatingActionMenu) {
				return (FloatingActionMenu) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}
}
