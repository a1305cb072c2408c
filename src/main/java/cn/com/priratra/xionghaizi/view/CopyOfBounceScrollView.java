/*
 * Extends ScrollView with two elastic pulls, both handled in onTouchEvent. Without a registered
 * ImageView, the first child is dragged with damping and animated back on release. Once an
 * ImageView is registered, that image's height is stretched instead, and computeScroll springs it
 * back through the Scroller. The flags contentPulling and imagePulling choose the branch for each
 * move and are cleared on up or cancel. atTop, kept by onOverScrolled and set on release, holds
 * back the first image pull. onInterceptTouchEvent takes a drag from children once it passes the
 * touch slop, and a finger down there also stops any running spring-back.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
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

public class CopyOfBounceScrollView extends ScrollView {
	private float downY;
	private float lastTouchY;
	private Scroller scroller;
	private ImageView imageView;
	private int touchSlop;
	private boolean contentPulling = false;// 标识内容视图是否在被拉动
	private boolean imagePulling = false;// 标识imageView是否在被拉伸

	private int animDuration = 300;// 滚动到初始位置的时间
	private Rect contentOriginRect = new Rect();
	private final Rect imageOriginRect = new Rect();// 拖动图片 还原图片的属性
	private boolean moved = false;

	ViewGroup.LayoutParams imageLayoutParams;

	public CopyOfBounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scroller = new Scroller(context);
	}

	public void computeScroll() {
		// While the image springs back, the scroller's Y value is applied as the image height
		// instead of a scroll offset. Otherwise normal ScrollView scrolling runs.
		if (scroller.computeScrollOffset() && imageView != null) {
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.height = scroller.getCurrY();
			imageView.setLayoutParams(layoutParams);
			invalidate();
		} else
			super.computeScroll();
	}

	private View contentView;
	private boolean primaryPointer = true;

	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
			// The child's layout params must be FrameLayout.LayoutParams, or this cast throws.
			contentTopMargin = ((FrameLayout.LayoutParams) contentView
					.getLayoutParams()).topMargin;
			contentOverflows = contentView.getMeasuredHeight() > getHeight();
		}
	}

	private int contentTopMargin;

	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downY = event.getY();

			// Clearing the animation stops a running content spring-back, so the new drag starts
			// from the laid-out position.
			contentView.clearAnimation();

			// 如果scroller的滚动还未结束，此时做其他动作，需要终止滚动
			if (!scroller.isFinished())
				scroller.abortAnimation();

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Only vertical distance from the down point counts; past the touch slop the gesture
			// is taken from children and delivered to onTouchEvent.
			if (Math.abs(downY - event.getY()) > touchSlop) {
				return true;
			}
		}
		}

		return super.onInterceptTouchEvent(event);
	}

	private boolean contentOverflows;

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// The custom handling runs only when ScrollView itself consumed the event, yet the method
		// returns true in every case so the event stream keeps arriving.
		if (super.onTouchEvent(event)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				primaryPointer = true;

				if (imageView != null && imagePulling) {
					// The scroller runs its Y from the image's current bottom to the recorded
					// original bottom over 1000 ms, and computeScroll writes each value into the
					// height, e.g. 450 down to 300.
					scroller.startScroll(imageView.getLeft(),
							imageView.getBottom(), 0 - imageView.getLeft(),
							imageOriginRect.bottom - imageView.getBottom(),
							1000);
					atTop = true;
					invalidate();
				} else if (contentPulling && !contentOriginRect.isEmpty()) {
					// The translation runs from the dragged top to the saved top, each less the
					// top margin, with ease in and out; the layout call below puts the child back
					// at its saved bounds.
					TranslateAnimation anim = new TranslateAnimation(0, 0,
							contentView.getTop() - contentTopMargin,
							contentOriginRect.top - contentTopMargin);
					anim.setDuration(animDuration);
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					contentView.startAnimation(anim);
					contentView.layout(contentOriginRect.left,
							contentOriginRect.top, contentOriginRect.right,
							contentOriginRect.bottom);
					if (contentOriginRect.top >= 0) {
						atTop = true;
					}
					// Emptying the rect makes the next content pull save a fresh origin.
					contentOriginRect.setEmpty();
				}

				moved = false;
				contentPulling = false;
				imagePulling = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				getScrollY();
				float y = lastTouchY;
				float primaryY;
				// A second finger is tracked when primaryPointer is false; with a single pointer,
				// index 0 is used.
				if (primaryPointer || event.getPointerCount() == 1) {
					primaryY = event.getY(0);
				} else {
					primaryY = event.getY(1);
				}
				// dy is positive when the finger moves up, so subtracting it from a top or a
				// height makes the view follow the finger.
				int dy = (int) (y - primaryY);
				lastTouchY = primaryY;

				if (dy != 0) {
					// The first non-zero move of a gesture is dropped, because lastTouchY is not
					// set on down and may still hold the previous gesture's position.
					if (!moved) {
						dy = 0;
					}

					if (imageView == null || contentPulling) {// 拉动scrollView
						contentPulling = true;
						imagePulling = false;
						// 保存内容视图的初始位置
						if (contentOriginRect.isEmpty()) {
							contentOriginRect.set(contentView.getLeft(),
									contentView.getTop(),
									contentView.getRight(),
									contentView.getBottom());
						}

						// With an image present, pushing the content back past its origin snaps it
						// to the origin and ends the content pull, so the next move goes to the
						// image branch.
						if (imageView != null
								&& contentView.getTop() <= contentOriginRect.top) {
							contentPulling = false;
							contentView.layout(contentView.getLeft(),
									contentOriginRect.top,
									contentView.getRight(),
									contentOriginRect.bottom);
						} else {
							// The step shrinks as the child moves away from its origin, then is
							// halved with integer truncation: dy 20 at offset 0 in a 1000 px view
							// gives 10, at offset 500 it gives 5, and a dy of 1 gives 0.
							dy = (int) (dy * (1 - Math
									.abs(contentView.getTop()
											- contentOriginRect.top)
									/ (float) getHeight())) / 2;
							contentView.layout(contentView.getLeft(),
									contentView.getTop() - dy,
									contentView.getRight(),
									contentView.getBottom() - dy);
						}

					} else {
						// The first image step after reaching the top is dropped, so stretching
						// starts on the following move.
						if (!imagePulling && atTop) {
							dy = 0;
						}
						// 拉动imageView
						contentPulling = false;
						imagePulling = true;
						// Same damping as the content, measured by how far the height already
						// exceeds the original bottom; a finger moving down gives a negative dy
						// and grows the height.
						dy = (int) (dy * (1 - (float) Math
								.abs(imageLayoutParams.height
										- imageOriginRect.bottom)
								/ getHeight())) / 2;
						imageLayoutParams.height = imageLayoutParams.height
								- dy;

						// The height never falls below the original bottom; reaching it clears
						// imagePulling.
						if (imageLayoutParams.height < imageOriginRect.bottom) {
							imageLayoutParams.height = imageOriginRect.bottom;
							imagePulling = false;
						}
						imageView.setLayoutParams(imageLayoutParams);
					}

					moved = true;
				}
				break;
			}
			// getAction() is compared unmasked, so these constants match the pointer at index 1
			// going down or up, while ACTION_POINTER_DOWN and ACTION_POINTER_UP below match only
			// index 0. Each case resets lastTouchY to the pointer tracked afterwards, so the next
			// move does not jump.
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_2_UP: {
				primaryPointer = true;
				lastTouchY = event.getY(0);
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				primaryPointer = false;
				lastTouchY = event.getY(1);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				lastTouchY = event.getY(1);
				primaryPointer = false;
				break;
			}
			default:
				break;
			}
		}

		return true;
	}

	/**
	 * 设置imageView属性，并存储该属性值，便于在onTouch事件中算出拉伸高度
	 * 
	 * @param imageView
	 */
	public void setImageView(ImageView imageView) {
		// Bounds are recorded only while the rect is empty, so the first call with a laid-out
		// image wins; an image of zero size leaves the rect empty and a later call can retry.
		if (imageOriginRect.isEmpty()) {
			this.imageView = imageView;
			imageOriginRect.set(imageView.getLeft(), imageView.getTop(),
					imageView.getRight(), imageView.getBottom());
			imageLayoutParams = imageView.getLayoutParams();
		}
	}

	private boolean atTop = true;
	private boolean atBottom;

	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// clampedY means the scroll hit a limit: at scrollY 0 that is the top, and any other
		// clamped value is the bottom; an unclamped scroll clears both flags.
		if (clampedY) {
			if (scrollY == 0) {
				atTop = true;
				atBottom = false;
			} else {
				atBottom = true;
				atTop = false;
			}
		} else {
			atBottom = false;
			atTop = false;
		}
	}

}
