/*
 * Wires its direct children at inflate time: it remembers the toggle button, and hides every other
 * FloatingActionButton and makes it report clicks to the selected listener. toggle flips the
 * opened flag, pops the items in or hides them, rotates the toggle button, and reveals or hides
 * the background view from the toggle button's center.
 */
package cn.com.priratra.xionghaizi.ui.floatactionbarmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 悬浮菜单: 竖排的若干 FloatingActionButton 加一个 FloatingActionToggleButton。
 * 收起时只显示开关按钮; 展开时菜单项弹出, 背景视图铺开, 点击菜单项回调监听并由调用方收起。
 */
public class FloatingActionMenu extends LinearLayout {

	private RevealBackgroundView fadingBackground;
	private OnFloatingActionMenuSelectedListener selectedListener;
	private FloatingActionToggleButton toggleButton;
	private boolean opened;

	public FloatingActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// This check comes first because the toggle button is itself a FloatingActionButton;
			// only children present at inflate time are wired.
			if (child instanceof FloatingActionToggleButton) {
				toggleButton = (FloatingActionToggleButton) child;
			} else if (child instanceof FloatingActionButton) {
				child.setVisibility(View.GONE);
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectedListener != null) {
							selectedListener.onFloatingActionMenuSelected((FloatingActionButton) v);
						}
					}
				});
			}
		}
	}

	public void setFadingBackgroundView(RevealBackgroundView view) {
		this.fadingBackground = view;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the background only closes the menu and never opens it.
					if (opened) {
						toggle();
					}
				}
			});
		}
	}

	public void setOnFloatingActionMenuSelectedListener(OnFloatingActionMenuSelectedListener listener) {
		this.selectedListener = listener;
	}

	final void toggle() {
		opened = !opened;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			// Skips the toggle button and any child that is not a button.
			if (child instanceof FloatingActionToggleButton || !(child instanceof FloatingActionButton)) {
				continue;
			}
			if (opened) {
				child.setVisibility(View.VISIBLE);
				child.setScaleX(0f);
				child.setScaleY(0f);
				child.animate().scaleX(1f).scaleY(1f).setDuration(200L).start();
			} else {
				child.setVisibility(View.GONE);
			}
		}
		if (toggleButton != null) {
			toggleButton.setOpened(opened);
		}
		if (fadingBackground != null) {
			if (opened) {
				// Converts the anchor's center into the background view's coordinates: an anchor
				// at (900, 1600), 100 px wide and high, over a background at (0, 200) gives (950,
				// 1450).
				View anchor = toggleButton != null ? toggleButton : this;
				int[] anchorPos = new int[2];
				int[] backgroundPos = new int[2];
				anchor.getLocationInWindow(anchorPos);
				fadingBackground.getLocationInWindow(backgroundPos);
				fadingBackground.reveal(anchorPos[0] - backgroundPos[0] + anchor.getWidth() / 2,
						anchorPos[1] - backgroundPos[1] + anchor.getHeight() / 2);
			} else {
				fadingBackground.hide();
			}
		}
	}
}
