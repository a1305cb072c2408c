/*
 * Puts tint views into the decor view behind translucent system bars. The constructor reads the
 * window flags and builds a SystemBarConfig with the bar sizes from platform resources. It then
 * adds a hidden view of matching size for each bar that is both translucent and present. The
 * setters show or color those views and do nothing for a bar that got no view, so calls on older
 * releases or on windows without translucent bars change nothing.
 */
package cn.com.priratra.xionghaizi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏: 在透明(translucent)的状态栏/导航栏下面垫一块可着色的视图。
 * 只有窗口已设为透明状态栏/导航栏(API 19 起)时才会垫视图。
 */
public final class SystemBarHelper {

	/** 系统栏的尺寸与位置 */
	public final SystemBarConfig config;

	private final boolean statusBarAvailable;
	private final boolean navBarAvailable;
	private View statusBarTintView;
	private View navBarTintView;

	public SystemBarHelper(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decorView = (ViewGroup) window.getDecorView();
		boolean translucentStatus = false;
		boolean translucentNav = false;
		// The translucent flags exist from API 19; below that both stay false and no view is
		// added.
		if (Build.VERSION.SDK_INT >= 19) {
			int flags = window.getAttributes().flags;
			translucentStatus = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
			translucentNav = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
		}
		config = new SystemBarConfig(activity, translucentStatus, translucentNav);
		statusBarAvailable = translucentStatus;
		// config.hasNavBar already requires a translucent, present navigation bar of nonzero
		// height.
		navBarAvailable = translucentNav && config.hasNavBar;

		if (statusBarAvailable) {
			statusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, config.statusBarHeight);
			params.gravity = Gravity.TOP;
			// When the navigation bar sits on the right, the status tint stops short of it by the
			// bar's width.
			if (navBarAvailable && !config.isNavigationAtBottom()) {
				params.rightMargin = config.navigationBarWidth;
			}
			statusBarTintView.setLayoutParams(params);
			// Hidden until setStatusBarTintEnabled, so adding it changes nothing on screen.
			statusBarTintView.setVisibility(View.GONE);
			decorView.addView(statusBarTintView);
		}
		if (navBarAvailable) {
			navBarTintView = new View(activity);
			FrameLayout.LayoutParams params;
			// A bottom bar gets a full-width strip of the bar's height; a right-side bar gets a
			// full-height strip of the bar's width.
			if (config.isNavigationAtBottom()) {
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						config.navigationBarHeight);
				params.gravity = Gravity.BOTTOM;
			} else {
				params = new FrameLayout.LayoutParams(config.navigationBarWidth,
						FrameLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.RIGHT;
			}
			navBarTintView.setLayoutParams(params);
			navBarTintView.setVisibility(View.GONE);
			decorView.addView(navBarTintView);
		}
	}

	/** 显示状态栏着色 */
	public void setStatusBarTintEnabled() {
		// The flag also keeps the null view of a bar that was never set up from being touched.
		if (statusBarAvailable) {
			statusBarTintView.setVisibility(View.VISIBLE);
		}
	}

	/** 显示导航栏着色 */
	public void setNavigationBarTintEnabled() {
		if (navBarAvailable) {
			navBarTintView.setVisibility(View.VISIBLE);
		}
	}

	/** 状态栏着色颜色 */
	public void setStatusBarTintColor(int color) {
		if (statusBarAvailable) {
			statusBarTintView.setBackgroundColor(color);
		}
	}

	/**
	 * 系统栏尺寸。hasStatusBar / hasNavBar 只在对应的栏透明(内容会被它盖住)时为 true。
	 */
	public static final class SystemBarConfig {
		public final boolean hasStatusBar;
		public final int statusBarHeight;
		public final boolean hasNavBar;
		public final int navigationBarHeight;
		final int navigationBarWidth;
		private final boolean inPortrait;
		private final float smallestWidthDp;

		SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNav) {
			Resources res = activity.getResources();
			// Orientation picks the portrait or the landscape navigation bar height below.
			inPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			smallestWidthDp = getSmallestWidthDp(activity);
			statusBarHeight = getDimension(res, "status_bar_height");
			boolean navPresent = hasNavigationBar(activity);
			navigationBarHeight = navPresent ? getDimension(res,
					inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
			navigationBarWidth = navPresent ? getDimension(res, "navigation_bar_width") : 0;
			hasStatusBar = translucentStatus;
			// A bar reported present but with zero height counts as absent.
			hasNavBar = translucentNav && navPresent && navigationBarHeight > 0;
		}

		/** 导航栏在屏幕底部(平板或竖屏); 否则在右侧 */
		public boolean isNavigationAtBottom() {
			// Example: a phone with a smallest width of 360 dp in landscape has the bar on the
			// right; a device of 600 dp or more always has it at the bottom.
			return smallestWidthDp >= 600 || inPortrait;
		}

		private static int getDimension(Resources res, String name) {
			int id = res.getIdentifier(name, "dimen", "android");
			// Looks up the platform's dimension by name; 0 when the platform defines none.
			return id > 0 ? res.getDimensionPixelSize(id) : 0;
		}

		private static boolean hasNavigationBar(Context context) {
			Resources res = context.getResources();
			int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				// The platform setting wins when it exists; otherwise a device with neither a
				// permanent menu key nor a hardware back key is taken to show a navigation bar.
				return res.getBoolean(id);
			}
			return !ViewConfiguration.get(context).hasPermanentMenuKey()
					&& !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		}

		private static float getSmallestWidthDp(Activity activity) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Example: 1080 by 1920 pixels at density 3 gives 360 by 640 dp, so the result is 360.
			float widthDp = metrics.widthPixels / metrics.density;
			float heightDp = metrics.heightPixels / metrics.density;
			return Math.min(widthDp, heightDp);
		}
	}
}
