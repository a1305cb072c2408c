/*
 * Draws a translucent filled circle; reveal animates its radius outward from a given point, and
 * hide removes it at once.
 */
package cn.com.priratra.xionghaizi.ui.floatactionbarmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 悬浮菜单展开时的半透明背景: 从开关按钮处圆形铺开, 收起时隐藏
 */
public class RevealBackgroundView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float centerX;
	private float centerY;
	private float radius;

	public RevealBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xCCFFFFFF);
		setVisibility(View.GONE);
	}

	final void reveal(int x, int y) {
		centerX = x;
		centerY = y;
		setVisibility(View.VISIBLE);
		// Clickable, so it takes taps instead of the views beneath it.
		setClickable(true);
		// The radius reaches the farthest corner: a 1080×1920 view with center (950, 1450) gives
		// hypot(950, 1450) ≈ 1733, and an unmeasured view falls back to 4000.
		float max = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
		if (max <= 0f) {
			max = 4000f;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(0f, max);
		animator.setDuration(250L);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	final void hide() {
		radius = 0f;
		setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
}
