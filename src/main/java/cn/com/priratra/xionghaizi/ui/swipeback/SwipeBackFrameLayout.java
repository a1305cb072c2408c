/*
 * Lets the first child be dragged away from one tracked edge. A ViewDragHelper runs both the drag
 * and the settle animation, while its callback clamps the child's position, turns it into
 * scrollPercent and decides on release whether the child leaves or returns. scrollPercent feeds
 * the scrim drawn in drawChild and the listener calls. Once it reaches 1 the layout marks itself
 * completed, reports completion once and stops handling touches. Subclasses react by overriding
 * onSwipeComplete, and slideOut starts the same exit animation from code.
 */
package cn.com.priratra.xionghaizi.ui.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回的容器: 从左边缘向右拖动内容(第一个子视图), 松手时拖过三分之一或快速甩动则内容滑出,
 * 通知 SwipeListener.onScrollComplete(); 否则弹回。拖动时内容后面画渐淡的阴影。
 */
public class SwipeBackFrameLayout extends FrameLayout {

	/** 滑动状态, 同 ViewDragHelper: 0 静止, 1 拖动中, 2 自动滑动中 */
	public interface SwipeListener {
		/**
		 * Called on each drag state change with the current fraction, from 0 at rest to 1 fully
		 * out.
		 */
		void onScrollStateChange(int state, float scrollPercent);

		/**
		 * Called when a pointer first touches a tracked edge, before any drag has started.
		 */
		void onEdgeTouch(int edgeFlag);

		void onScrollComplete();

		/**
		 * Called at most once per drag, when the content first passes SCROLL_THRESHOLD while a
		 * finger still holds it.
		 */
		void onScrollOverThreshold();
	}

	/**
	 * Fraction of the width or height that decides a slow release and fires onScrollOverThreshold;
	 * with a width of 1080 px it is 324 px.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	/**
	 * drawChild keeps the low three bytes as the scrim color and scales the top byte as its alpha.
	 */
	private static final int SCRIM_COLOR = 0x99000000;

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	/** 可拖动的边缘, ViewDragHelper.EDGE_* */
	int trackingEdge = ViewDragHelper.EDGE_LEFT;
	boolean gestureEnabled = true;
	/**
	 * The dragged child, read again from getChildAt(0) at each drag start and in slideOut;
	 * drawChild shades only behind this view.
	 */
	private View content;
	private float scrollPercent;
	private boolean overThreshold;
	/**
	 * Set once scrollPercent reaches 1; from then on both touch methods fall back to plain
	 * FrameLayout handling.
	 */
	private boolean completed;

	public SwipeBackFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(trackingEdge);
		float density = context.getResources().getDisplayMetrics().density;
		// Releases slower than 400 dp per second reach onViewReleased as zero velocity, so the
		// position alone decides them.
		dragHelper.setMinVelocity(400 * density);
	}

	public void addSwipeListener(SwipeListener listener) {
		// Duplicates are ignored so that a listener hears each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeSwipeListener(SwipeListener listener) {
		listeners.remove(listener);
	}

	final void updateEdgeTracking() {
		dragHelper.setEdgeTrackingEnabled(trackingEdge);
	}

	/**
	 * 内容已完全滑出
	 */
	protected void onSwipeComplete() {
		// A copy is walked so a listener may add or remove listeners during the callback.
		for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
			listener.onScrollComplete();
		}
	}

	/**
	 * 让内容自动滑出(按可拖动的边缘的方向)
	 */
	final void slideOut() {
		content = getChildAt(0);
		// With no child there is nothing to animate, so completion is reported at once.
		if (content == null) {
			onSwipeComplete();
			return;
		}
		int[] target = outPosition();
		// The helper moves only one step per frame; the posted invalidation starts computeScroll,
		// which carries the animation on.
		dragHelper.smoothSlideViewTo(content, target[0], target[1]);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/**
	 * Position that puts the content fully off screen, away from the tracked edge; for the left
	 * edge and a width of 1080 it is (1080, 0).
	 */
	private int[] outPosition() {
		int width = getWidth();
		int height = getHeight();
		switch (trackingEdge) {
			case ViewDragHelper.EDGE_RIGHT:
				return new int[]{-width, 0};
			case ViewDragHelper.EDGE_TOP:
				return new int[]{0, height};
			case ViewDragHelper.EDGE_BOTTOM:
				return new int[]{0, -height};
			case ViewDragHelper.EDGE_LEFT:
			default:
				return new int[]{width, 0};
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!gestureEnabled || completed) {
			return super.onInterceptTouchEvent(ev);
		}
		// An IllegalArgumentException from the helper's pointer handling leaves this event
		// uncaught by the layout instead of breaking the touch pass.
		try {
			return dragHelper.shouldInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gestureEnabled || completed) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here, so the helper sees every move.
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle animation, and another frame is requested until the view
		// arrives.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// Shading happens only while a drag or settle runs and the content is away from its rest
		// position.
		if (child == content && scrollPercent > 0f && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			// Example: at scrollPercent 0.25 the alpha is 153 times 0.75, truncated to 114.
			int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * (1 - scrollPercent));
			int color = (alpha << 24) | (SCRIM_COLOR & 0xffffff);
			canvas.save();
			// The clip covers just the strip the content has uncovered, between the tracked edge
			// and the content's near side.
			switch (trackingEdge) {
				case ViewDragHelper.EDGE_RIGHT:
					canvas.clipRect(child.getRight(), 0, getWidth(), getHeight());
					break;
				case ViewDragHelper.EDGE_TOP:
					canvas.clipRect(0, 0, getWidth(), child.getTop());
					break;
				case ViewDragHelper.EDGE_BOTTOM:
					canvas.clipRect(0, child.getBottom(), getWidth(), getHeight());
					break;
				case ViewDragHelper.EDGE_LEFT:
				default:
					canvas.clipRect(0, 0, child.getLeft(), getHeight());
					break;
			}
			canvas.drawColor(color);
			canvas.restore();
		}
		return result;
	}

	private final class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only a drag that starts at the tracked edge moves the content (see onEdgeDragStarted).
			return false;
		}

		@Override
		public void onEdgeTouched(int edgeFlags, int pointerId) {
			for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
				listener.onEdgeTouch(edgeFlags);
			}
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			// The child is captured by hand here because tryCaptureView refuses every capture;
			// overThreshold starts fresh for each drag.
			content = getChildAt(0);
			if (content != null) {
				overThreshold = false;
				dragHelper.captureChildView(content, pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero range only on the tracked axis lets the helper treat moves along that axis
			// as drags.
			return (trackingEdge & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0 ? getWidth() : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return (trackingEdge & (ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM)) != 0 ? getHeight() : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (trackingEdge == ViewDragHelper.EDGE_LEFT) {
				// Left-edge drags keep left within 0..width, so the content can move right only;
				// right-edge drags keep it within -width..0; vertical settings pin x to 0.
				return Math.min(getWidth(), Math.max(left, 0));
			} else if (trackingEdge == ViewDragHelper.EDGE_RIGHT) {
				return Math.min(0, Math.max(left, -getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Top-edge drags keep top within 0..height and bottom-edge drags within -height..0;
			// horizontal settings pin y to 0.
			if (trackingEdge == ViewDragHelper.EDGE_TOP) {
				return Math.min(getHeight(), Math.max(top, 0));
			} else if (trackingEdge == ViewDragHelper.EDGE_BOTTOM) {
				return Math.min(0, Math.max(top, -getHeight()));
			}
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			boolean horizontal = (trackingEdge & (ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT)) != 0;
			int size = horizontal ? getWidth() : getHeight();
			// Example: left 540 in a layout 1080 wide gives 0.5; a zero size gives 0 instead of
			// dividing by zero.
			scrollPercent = size == 0 ? 0f : Math.abs((float) (horizontal ? left : top) / size);
			// Passing the threshold while settling does not count; only a finger drag fires the
			// callback.
			if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold
					&& dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
				overThreshold = true;
				for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
					listener.onScrollOverThreshold();
				}
			}
			// Redraw so the scrim follows the new position.
			invalidate();
			// Reaching the full size ends the swipe; completed keeps this from firing again on
			// later position changes.
			if (scrollPercent >= 1f && !completed) {
				completed = true;
				onSwipeComplete();
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Velocity is turned so that positive means away from the tracked edge; a right-edge
			// drag flung left has a negative xvel and becomes positive.
			float velocity;
			switch (trackingEdge) {
				case ViewDragHelper.EDGE_RIGHT:
					velocity = -xvel;
					break;
				case ViewDragHelper.EDGE_TOP:
					velocity = yvel;
					break;
				case ViewDragHelper.EDGE_BOTTOM:
					velocity = -yvel;
					break;
				case ViewDragHelper.EDGE_LEFT:
				default:
					velocity = xvel;
					break;
			}
			// A fling away leaves and a fling back returns, even past the threshold; with zero
			// velocity a fraction of 0.35 leaves and 0.3 returns.
			boolean out = velocity > 0 || (velocity == 0 && scrollPercent > SCROLL_THRESHOLD);
			int[] target = out ? outPosition() : new int[]{0, 0};
			// settleCapturedViewAt only starts the animation; computeScroll carries it to the end.
			dragHelper.settleCapturedViewAt(target[0], target[1]);
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// The fraction is sent with each state, so the return to state 0 after a snap-back
			// reports 0.
			for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
				listener.onScrollStateChange(state, scrollPercent);
			}
		}
	}
}
