/*
 * A ScrollView that stretches a registered header ImageView when the user drags down and springs
 * it back on release. On down, onTouchEvent records the image's bounds and the touch origin; each
 * move sets the height from a damped drag; on up it starts a Scroller toward the starting height.
 * computeScroll then lays the image out again on each frame. setImageView must be called before
 * the first touch, since every touch path dereferences the image. onInterceptTouchEvent hands
 * drags beyond the touch slop to this view.
 */
package cn.com.priratra.xionghaizi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

@SuppressLint("ClickableViewAccessibility")
public class DampView extends ScrollView {
	/**
	 * 起始横坐标
	 */
	float startX;
	/**
	 * 起始纵坐标
	 */
	float startY;
	/**
	 * ImageView的初始足位
	 */
	Anchor anchor;

	private Scroller scroller;
	ImageView imageView;
	int startImageHeight;
	int startLeft;
	int startBottom;
	float touchX;
	float touchY;
	int viewWidth;
	int viewHeight;

	/**释放*/
	boolean releasing;

	private int touchSlop;
	private float interceptStartY;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();;
	}

	

	public DampView(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
		this.scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 手势松开的时候会执行
	 */
	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			int currX = this.scroller.getCurrX();
			int currY = this.scroller.getCurrY();
			// Each frame lays the image out with its top at 0, so the scroller's Y becomes both
			// its bottom and its height.
			imageView.layout(0, 0, currX + this.imageView.getWidth(), currY);
			invalidate();
			// 当scroller的滚动未结束，released并且当前的高度大于200
			if ((!this.scroller.isFinished()) && (this.releasing) && (currY > 200)) {
				ViewGroup.LayoutParams localLayoutParams = imageView
						.getLayoutParams();
				localLayoutParams.height = currY;
				imageView.setLayoutParams(localLayoutParams);
			}
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			interceptStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// The distance is truncated to int before it is compared with the slop; past the slop
			// the drag is taken from children.
			if ((int) Math.abs(interceptStartY - y) > touchSlop)
				return true;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 手势动作事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		touchX = event.getX();
		touchY = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 第一次按下时的坐标
			// 如果scroller的滚动未结束，直接终止
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			startLeft = this.imageView.getLeft();
			startBottom = this.imageView.getBottom();
			viewWidth = getWidth();
			viewHeight = getHeight();
			startImageHeight = imageView.getHeight();
			startX = touchX;
			startY = touchY;
			anchor = new DampView.Anchor(imageView.getLeft(),
					imageView.getBottom());
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the image is hidden or scrolled above the top, moves are plain ScrollView
			// scrolling.
			if ((!imageView.isShown()) || (imageView.getTop() < 0)) {
				return super.onTouchEvent(event);
			}
			if (anchor != null) {
				Anchor current = anchor;
				float dy = touchY - startY;
				// The drag is divided by 2.5 and added to the bottom at down; e.g. bottom 300 and
				// a 100 px drag give 340. The result is applied only between the starting bottom
				// and 200 px past the current bottom.
				int newHeight = (int) (current.bottom + dy / 2.5F);
				if (newHeight >= startBottom
						&& newHeight <= imageView.getBottom() + 200) {
					ViewGroup.LayoutParams layoutParams = imageView
							.getLayoutParams();
					layoutParams.height = newHeight;
					imageView.setLayoutParams(layoutParams);
				}
			}
			releasing = false;
			break;
		case MotionEvent.ACTION_UP:
			releasing = true;
			// Springs from the current bottom to the height at down over 300 ms, and from the
			// current left to 0; computeScroll applies the values.
			scroller.startScroll(imageView.getLeft(), imageView.getBottom(), 0
					- imageView.getLeft(), startImageHeight
					- imageView.getBottom(), 300);
			// Clearing the anchor makes moves before the next down skip the stretch.
			anchor = null;
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Image position captured at a down event; its bottom is the base that each move's stretch is
	 * added to.
	 */
	public final class Anchor {
		private int left;
		int bottom;

		public Anchor(int left, int bottom) {
			this.left = left;
			this.bottom = bottom;
		}
	}
}
