/*
 * Makes the edge-swipe layout cover a whole Activity: attachToActivity moves the window's content
 * view inside it. Any completed swipe, whether dragged or started by scrollToFinishActivity,
 * finishes the Activity without a closing animation. The edge and gesture setters write the
 * parent's package fields.
 */
package cn.com.priratra.xionghaizi.ui.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 整个 Activity 的滑动返回: 把窗口内容放进自己里面, 内容从设定的边缘被拖出后结束 Activity。
 * 边缘取值同 ViewDragHelper.EDGE_*(1 左, 2 右, 4 上, 8 下)。
 * 要在拖动时看见下面的页面, Activity 的主题须为半透明窗口。
 */
public class SwipeBackLayout extends SwipeBackFrameLayout {

	private Activity activity;

	public SwipeBackLayout(Activity activity) {
		super(activity, null);
		this.activity = activity;
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		trackingEdge = edgeFlags;
		updateEdgeTracking();
	}

	public void setEnableGesture(boolean enable) {
		gestureEnabled = enable;
	}

	/**
	 * 内容自动滑出后结束 Activity
	 */
	public void scrollToFinishActivity() {
		slideOut();
	}

	@Override
	protected void onSwipeComplete() {
		super.onSwipeComplete();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
			// No exit animation is run, because the content has already left the screen.
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * 把窗口原有的内容移到本布局里, 再把本布局放回窗口
	 */
	final void attachToActivity(Activity target) {
		activity = target;
		TypedArray a = target.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		int background = a.getResourceId(0, 0);
		a.recycle();
		ViewGroup decor = (ViewGroup) target.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// A repeated call finds this layout already in place and changes nothing.
		if (decorChild == null || decorChild == this) {
			return;
		}
		if (background != 0) {
			// The theme background goes on the content so that it moves with the drag.
			decorChild.setBackgroundResource(background);
		}
		decor.removeView(decorChild);
		addView(decorChild);
		decor.addView(this);
	}
}
