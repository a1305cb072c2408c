/*
 * Watches every global layout of the window and infers the soft keyboard's height from how much of
 * the root view the visible frame leaves uncovered. Changes become OnSoftPop, OnSoftChanegHeight
 * and OnSoftClose calls, which subclasses may override. The panel set by setAutoHeightLayoutView
 * takes the last keyboard height, so swapping panel and keyboard keeps the bar in place, and
 * mKeyboardState records which of the two occupies the bottom.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 键盘栏的基类: 监测软键盘的弹出、收起和高度变化, 并管理一个与软键盘等高的功能面板(表情、媒体等),
 * 面板和软键盘在底部互相替换。
 * mKeyboardState: 100 面板和软键盘都没显示, 102 显示面板, 103 软键盘弹出。
 */
public class AutoHeightLayout extends RelativeLayout {

	private static final int KEYBOARD_STATE_NONE = 100;
	private static final int KEYBOARD_STATE_FUNC = 102;
	private static final int KEYBOARD_STATE_BOTH = 103;
	/** 未知软键盘高度时面板的高度 */
	private static final int DEFAULT_PANEL_DP = 230;
	/** 可见区域缩小超过这个高度才算软键盘弹出 */
	private static final int MIN_KEYBOARD_DP = 100;

	protected Context mContext;
	protected int mKeyboardState = KEYBOARD_STATE_NONE;
	/** 面板由本栏的按钮打开: 此时软键盘收起不关掉面板 */
	protected boolean isFace;

	private View autoView;
	private int autoViewHeight;
	/**
	 * Last detected keyboard height in pixels; 0 means the keyboard is taken as closed, and
	 * checkKeyboard compares against it to find changes.
	 */
	private int keyboardHeight;
	private final Rect visibleFrame = new Rect();

	public AutoHeightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Until a keyboard is seen, the panel is 230 dp high, for example 460 px at density 2.
		autoViewHeight = (int) (DEFAULT_PANEL_DP * context.getResources().getDisplayMetrics().density);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				checkKeyboard();
			}
		});
	}

	/**
	 * 设置功能面板, 初始隐藏
	 */
	public void setAutoHeightLayoutView(View view) {
		autoView = view;
		view.setVisibility(View.GONE);
	}

	public void showAutoView() {
		if (autoView == null) {
			return;
		}
		ViewGroup.LayoutParams params = autoView.getLayoutParams();
		// Layout params are null until the view is attached to a parent, and in that case the
		// height is left unchanged.
		if (params != null && params.height != autoViewHeight) {
			params.height = autoViewHeight;
			autoView.setLayoutParams(params);
		}
		autoView.setVisibility(View.VISIBLE);
		mKeyboardState = KEYBOARD_STATE_FUNC;
	}

	public void hideAutoView() {
		if (autoView != null) {
			autoView.setVisibility(View.GONE);
		}
		mKeyboardState = keyboardHeight > 0 ? KEYBOARD_STATE_BOTH : KEYBOARD_STATE_NONE;
	}

	/**
	 * 软键盘弹出: 面板让位给软键盘, 以后面板用软键盘的高度
	 */
	public void OnSoftPop(int height) {
		mKeyboardState = KEYBOARD_STATE_BOTH;
		if (height > 0) {
			autoViewHeight = height;
		}
		if (autoView != null) {
			autoView.setVisibility(View.GONE);
		}
	}

	public void OnSoftClose(int height) {
		mKeyboardState = autoView != null && autoView.getVisibility() == View.VISIBLE
				? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_NONE;
	}

	public void OnSoftChanegHeight(int height) {
		if (height > 0) {
			autoViewHeight = height;
			if (autoView != null && autoView.getVisibility() == View.VISIBLE) {
				showAutoView();
			}
		}
	}

	/**
	 * 由窗口可见区域和根视图高度之差判断软键盘状态
	 */
	private void checkKeyboard() {
		View root = getRootView();
		root.getWindowVisibleDisplayFrame(visibleFrame);
		// Example: a 1920 px root with the visible frame ending at 1100 px leaves 820 px hidden;
		// at density 3 the threshold is 300 px, so this counts as a keyboard.
		int hidden = root.getHeight() - visibleFrame.bottom;
		int min = (int) (MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density);
		// A rise from 0 fires pop, a different nonzero value fires a height change, and a drop
		// under the threshold fires close with the height just lost.
		if (hidden > min) {
			if (keyboardHeight == 0) {
				keyboardHeight = hidden;
				OnSoftPop(hidden);
			} else if (keyboardHeight != hidden) {
				keyboardHeight = hidden;
				OnSoftChanegHeight(hidden);
			}
		} else if (keyboardHeight > 0) {
			int closed = keyboardHeight;
			keyboardHeight = 0;
			OnSoftClose(closed);
		}
	}
}
