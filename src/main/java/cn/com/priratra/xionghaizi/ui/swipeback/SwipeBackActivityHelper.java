package cn.com.priratra.xionghaizi.ui.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 给 Activity 装上 SwipeBackLayout: onActivityCreate 在 onCreate 里调用, onPostCreate 在
 * onPostCreate 里调用(此时窗口内容已建好, 才能移进滑动布局)。
 */
public class SwipeBackActivityHelper {

	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		// The window itself stays transparent; the moved content gets the theme background.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
