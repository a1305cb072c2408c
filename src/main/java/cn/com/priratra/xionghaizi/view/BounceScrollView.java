/*
 * A ScrollView that, once its content can go no further, lets a drag either stretch a header image
 * by changing its layout height or shift the first child view, with damped movement, then springs
 * both back on release. onInterceptTouchEvent records the down point and decides whether to take
 * over the gesture. The move branch of onTouchEvent turns the finger delta into resizeImage or
 * moveContent calls. The up branch starts a Scroller for the image and a TranslateAnimation for
 * the content. onOverScrolled keeps the atTop and atBottom flags that steer these choices, and
 * computeScroll posts a BounceScrollUpdater while the Scroller runs.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 仿qq弹力滚动效果
 */
public class BounceScrollView extends ScrollView {

	// 滚动的视图
	private View contentView;
	// 内容面板默认的位置
	private final Rect contentRect = new Rect();
	// 上一次触屏点的y坐标
	private float lastTouchY;
	// 默认的滚动时间 300
	private int animDuration = 300;
	// 内容面板向上补移的值
	private int contentTopMargin;
	// 是否弹动内容
	private boolean contentPulled = false;
	// 单指激活
	private boolean primaryPointerActive = true;
	// 默认的滑动视图大小
	private final Rect imageRect = new Rect();
	// 是否展开图片视图
	private boolean imagePulled = false;
	// 移动
	private boolean moved = false;
	// 是否到滚动视图顶部
	private boolean atTop = true;
	// 是否到滚动视图底部
	private boolean atBottom;
	// 手指按下，要拖动的坐标
	private float downTouchY;
	// 屏幕滚动能够识别的的最小距离
	private int touchSlop;
	// 内容视图是否超过屏幕显示范围
	private boolean contentOverflows;
	// 在此视图上拖动
	ImageView imageView;
	// 拖动图片视图，设置动画效果
	Scroller scroller;
	// 视图布局参数
	ViewGroup.LayoutParams layoutParams;

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * The delta is scaled by one minus the current stretch over the view height, then halved. At
	 * -40 with no stretch on an 800 px view, that gives -20, so the image grows 20 px; with 400 px
	 * of stretch it gives -10. The delta counts as zero while content is pulled.
	 */
	private void resizeImage(int paramInt) {
		int i = (int) ((contentPulled ? 0 : paramInt)
				* (1.0F - (float) Math.abs(layoutParams.height - this.imageRect.bottom)
						/ getHeight())) / 2;
		// Resizing continues while the new height stays above the resting height imageRect.bottom,
		// or on the first step when nothing is pulled. Otherwise the image snaps back to that
		// height and the next move restarts from a zero delta.
		if ((layoutParams.height - i > this.imageRect.bottom)
				|| ((!this.contentPulled) && (!this.imagePulled))) {
			this.contentPulled = false;
			this.imagePulled = true;
			this.layoutParams.height = (this.layoutParams.height - i);
			this.imageView.setLayoutParams(this.layoutParams);
			return;
		}
		this.contentPulled = false;
		this.imagePulled = false;
		this.layoutParams.height = this.imageRect.bottom;
		this.imageView.setLayoutParams(this.layoutParams);
		this.moved = false;
	}

	private void moveContent(int paramInt) {
		// This uses the same damping as resizeImage, but the stretch is how far the content's top
		// has moved from its recorded resting top. The delta counts as zero while the image is
		// pulled.
		int i = (int) ((imagePulled ? 0 : paramInt)
				* (1.0F - (float) Math.abs(this.contentView.getTop()
						- this.contentRect.top)
						/ getHeight())) / 2;
		// A positive delta lifts the content. It keeps moving while it stays above its resting
		// top, on the first step, or always when there is no image view. Otherwise it is laid back
		// at the recorded rest position.
		if ((this.imageView == null)
				|| (this.contentView.getTop() - i < this.contentRect.top)
				|| ((!this.contentPulled) && (!this.imagePulled))) {
			this.contentPulled = true;
			this.imagePulled = false;
			// The resting rect is captured only once per drag. The up branch of onTouchEvent
			// clears it, so the next drag records a fresh one.
			if (this.contentRect.isEmpty())
				this.contentRect.set(this.contentView.getLeft(),
						this.contentView.getTop(), this.contentView.getRight(),
						this.contentView.getBottom());
			this.contentView.layout(this.contentView.getLeft(),
					this.contentView.getTop() - i,
					this.contentView.getRight(), this.contentView.getBottom()
							- i);
			return;
		}
		this.contentPulled = false;
		this.imagePulled = false;
		this.contentView.layout(this.contentView.getLeft(),
				this.contentRect.top, this.contentView.getRight(),
				this.contentRect.bottom);
		this.moved = false;
	}

	/**
	 * Scroller的computeScrollOffset 确定是否还在滑动
	 */
	@Override
	public void computeScroll() {
		// While the Scroller is still animating, each frame posts a BounceScrollUpdater built on
		// this view to the image view's message queue.
		if (this.scroller.computeScrollOffset())
			imageView.post(new BounceScrollUpdater(this));
		else
			super.computeScroll();
	}

	/**
	 * 分配触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		return super.dispatchTouchEvent(motionEvent);
	}

	/**
	 * 布局加载完成后取第一个子视图及其上边距
	 */
	@Override
	protected void onFinishInflate() {

		if (getChildCount() > 0) {
			this.contentView = getChildAt(0);
			// The cast holds because ScrollView is a FrameLayout. The margin is subtracted in the
			// release animation so its offsets are measured from where the margin places the
			// child.
			this.contentTopMargin = ((FrameLayout.LayoutParams) this.contentView
					.getLayoutParams()).topMargin;
		}
	}

	/**
	 * onTouchEvent之前
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		// ACTION_DOWN: content taller than this view is marked as overflowing and scrolls
		// normally. A running image spring-back is cut short by snapping the image to its resting
		// height.
		case 0:
			if (this.contentView.getMeasuredHeight() > getHeight()) {

				this.contentOverflows = true;
			} else
				contentOverflows = false;

			this.lastTouchY = this.downTouchY = motionEvent.getY();
			this.contentView.clearAnimation();
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
				this.layoutParams.height = this.imageRect.bottom;
				this.imageView.setLayoutParams(this.layoutParams);
				invalidate();
			}
			break;
		// ACTION_MOVE: the gesture is intercepted only when at an edge, moved further than the
		// touch slop from the down point, and the content fits within the view.
		case 2:
			if ((!this.atTop) && (!this.atBottom)
					|| (Math.abs(motionEvent.getY() - this.downTouchY) <= this.touchSlop)
					|| (this.contentOverflows))
				break;
			return true;
		}
		return super.onInterceptTouchEvent(motionEvent);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onOverScrolled(int paramInt1, int paramInt2,
			boolean paramBoolean1, boolean paramBoolean2) {
		super.onOverScrolled(paramInt1, paramInt2, paramBoolean1, paramBoolean2);
		// When clamped at a scroll Y of 0, the view is at the top. When clamped at any other Y, it
		// is at the bottom. When not clamped, it is at neither.
		if (paramBoolean2) {
			if (paramInt2 == 0) {
				this.atTop = true;
				this.atBottom = false;
			} else {
				this.atBottom = true;
				this.atTop = false;
			}
		} else {
			this.atBottom = false;
			this.atTop = false;
		}
	}

	/**
	 * 触摸事件
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// With no content view, events are consumed whenever at an edge.
		if (this.contentView == null)
			return (!atTop && !atBottom) ? super.onTouchEvent(paramMotionEvent)
					: true;

		switch (paramMotionEvent.getAction()) {
		case 0:
			break;
		// ACTION_UP: a stretched image springs from its current bottom back to imageRect.bottom
		// over 1000 ms, driven by computeScroll.
		case 1:
			primaryPointerActive = true;
			if ((imagePulled)||((imageView != null) && (!imageRect.isEmpty()) && (imageRect.bottom != imageView.getBottom())))
			{
				scroller.startScroll(imageView.getLeft(), imageView.getBottom(), 0 - imageView.getLeft(), imageRect.bottom - imageView.getBottom(), 1000);
				atTop = true;
				invalidate();
			}
			if(contentPulled)
			{
				// The view is laid back at rest immediately, and the animation draws it starting
				// from its old offset and gliding to rest. For a top of 120, a margin of 20 and a
				// rest top of 20, it translates from 100 to 0.
				TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F,contentView.getTop() - contentTopMargin,contentRect.top - contentTopMargin);
				localTranslateAnimation.setDuration(animDuration);
				localTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				contentView.startAnimation(localTranslateAnimation);
				contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
			    if(contentRect.top >= 0)
			    {
			    	atTop = true;
			    }
				contentRect.setEmpty();
				
			}
			moved = false;
			contentPulled = false;
			imagePulled = false;
			invalidate();
			break;
		case 2:
			int i = 0;
			// The delta is the previous Y minus the current Y, so it is positive when the finger
			// moves up. The pointer at index 1 is followed after a second finger has taken over.
			float f = lastTouchY;
			if (!this.primaryPointerActive
					&& paramMotionEvent.getPointerCount() != 1)
				this.lastTouchY = paramMotionEvent.getY(1);
			else
				this.lastTouchY = paramMotionEvent.getY(0);
			i = (int) (f - this.lastTouchY);
			// The first move after a down or a snap-back is forced to zero, so the jump from the
			// earlier point is never applied.
			if (!this.moved)
				i = 0;
			if (i == 0)
			{
				moved = true;
				break;
			}
			// Overflowing content with nothing pulled scrolls normally when in the middle, when
			// dragging up at the top, or when dragging down at the bottom.
			if ((this.contentOverflows) && (!this.imagePulled)
							&& (!this.contentPulled) && (((this.atTop)&& (i > 0)) || ((this.atBottom) && (i < 0))|| ((!this.atTop)&& (!this.atBottom))))
			{
				super.onTouchEvent(paramMotionEvent);
				moved = true;
				break;
			}
			// At the top with an image, a downward drag or an already stretched image resizes the
			// image, and an upward drag shifts the content instead.
			if ((this.imageView != null) && (this.atTop)&& (!this.contentPulled))
			{
				if (this.imagePulled) {
					resizeImage(i);
				} else if (i < 0) {
					resizeImage(i);
				} else {
					moveContent(i);
				}
			}
			else {
				moveContent(i);
			}
			this.moved = true;
			break;
		// Pointer down and up codes with index bits 0 switch tracking to pointer 1. Codes 261 and
		// 262, which carry index 1, switch it back to pointer 0.
		case 5:
			primaryPointerActive = false;
			lastTouchY = paramMotionEvent.getY(1);
			break;
		case 6:
			lastTouchY = paramMotionEvent.getY(1);
			primaryPointerActive = false;
			break;
		case 261:
			primaryPointerActive = true;
			lastTouchY = paramMotionEvent.getY(0);
			break;
		case 262:
			primaryPointerActive = true;
			lastTouchY = paramMotionEvent.getY(0);
			break;
		}
		// Returning true at either edge keeps the rest of the gesture coming to this view.
		return (atTop) || (atBottom)||((contentView != null)&& (super.onTouchEvent(paramMotionEvent)));
		
	}

	/**
	 * The image's rect and layout params are captured only while the rect is empty, so this must
	 * be called after the image has been laid out with a non-zero size.
	 */
	public void setImageView(ImageView paramImageView) {
		if (this.imageRect.isEmpty()) {
			this.imageView = paramImageView;
			this.imageRect.set(paramImageView.getLeft(),
					paramImageView.getTop(), paramImageView.getRight(),
					paramImageView.getBottom());
			this.layoutParams = paramImageView.getLayoutParams();
		}
	}
}
