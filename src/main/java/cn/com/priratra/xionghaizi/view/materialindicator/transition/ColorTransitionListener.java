/*
 * Turns a tab's selection percent into a colour between the unselected and selected colours and
 * applies it. Text gets that text colour, images get it as a colour filter, and containers pass it
 * to every child in turn, so nested tabs are tinted all the way down.
 */
package cn.com.priratra.xionghaizi.view.materialindicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.view.materialindicator.FixedIndicatorView;

/**
 * 标签颜色渐变: 选中比例从 0 到 1 时, 标签里的文字和图标由未选中色渐变到选中色
 */
public class ColorTransitionListener implements FixedIndicatorView.OnTransitionListener {

	private final int selectColor;
	private final int unSelectColor;

	public ColorTransitionListener(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
	}

	@Override
	public void onTransition(View tabView, int position, float selectPercent) {
		tint(tabView, blend(unSelectColor, selectColor, selectPercent));
	}

	/**
	 * 文字改变字色, 图标加颜色滤镜; 容器逐个处理其子视图
	 */
	protected void tint(View view, int color) {
		// TextView is checked first, so a view that is a TextView is never treated as an image or
		// a container.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(color);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				tint(group.getChildAt(i), color);
			}
		}
	}

	/**
	 * Blends each of the four channels in a straight line and clamps the percent to 0 to 1. For
	 * example, 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127.5 for each colour, which is truncated to
	 * 0xFF7F7F7F.
	 */
	static int blend(int from, int to, float percent) {
		if (percent <= 0f) {
			return from;
		}
		if (percent >= 1f) {
			return to;
		}
		// Each channel is shifted down and masked to 0 to 255 before blending, then shifted back
		// into place.
		int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * percent));
		int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * percent));
		int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * percent));
		int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * percent));
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
