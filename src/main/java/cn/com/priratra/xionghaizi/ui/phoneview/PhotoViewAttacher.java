/*
 * Drives the ImageView through the MATRIX scale type. baseMatrix fits the drawable centered in the
 * padded view, suppMatrix holds the user's zoom and pan in view coordinates, and drawMatrix is
 * their product, which is sent to the view. Touches feed a ScaleGestureDetector and a
 * GestureDetector, which edit suppMatrix, and every edit ends in applyMatrix, which clamps the
 * position before drawing. A size change in layout calls update, which refits the image and drops
 * any zoom.
 */
package cn.com.priratra.xionghaizi.ui.phoneview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放手势: 双指缩放(1 到 3 倍)、放大后拖动、双击放大/还原, 单击交给视图(或其外层页面)的点击监听。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/**
	 * 单击图片: x, y 为点在图片上的相对位置(0 到 1)
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Scale here is relative to the fitted size, so 1 means fully fitted; getScale reads only its
	 * X scale.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the product to the range 1 to 3: at scale 2.5 a factor of 1.5 would give
				// 3.75, so the factor becomes 1.2; at scale 1.2 a factor of 0.5 becomes about
				// 0.833.
				float factor = detector.getScaleFactor();
				float scale = getScale();
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning is allowed only while zoomed and not during a pinch; returning false
				// leaves the scroll unhandled.
				if (scaleDetector.isInProgress() || getScale() <= 1f) {
					return false;
				}
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap at any zoom above 1 returns to the fitted view.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// 没有自己的点击监听时交给外层页面(如图片浏览页的点击关闭)
				if (!imageView.hasOnClickListeners() && imageView.getParent() instanceof View) {
					return ((View) imageView.getParent()).performClick();
				}
				return imageView.performClick();
			}
		});
		// Before layout the view may have zero size, so base stays identity until onLayoutChange
		// calls update again.
		update();
	}

	/**
	 * 图片或视图尺寸变化后, 重新让图片居中完整显示
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		// A missing drawable or any zero size leaves baseMatrix as identity.
		if (drawable != null && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		applyMatrix();
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// drawMatrix is reused here as scratch space and rebuilt at the end of applyMatrix.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * 限制平移, 使放大的图片不离开视图边缘, 再应用到 ImageView
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = imageView.getWidth();
			int viewHeight = imageView.getHeight();
			float dx = 0;
			float dy = 0;
			// A narrower image is centered: a 1000 px view with a 600 px image at left 100 gives
			// dx 100, moving its left edge to 200. A wider image is pulled in only when an edge
			// leaves a gap.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (getScale() > 1f && v.getParent() != null) {
			// 放大时拖动图片, 不让外层 ViewPager 翻页
			v.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Consuming every event while a drawable is set keeps the detectors receiving the whole
		// gesture; the view's own click handling does not run, so taps arrive through
		// onSingleTapConfirmed.
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only size changes refit the image, so a pure move keeps the current zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
