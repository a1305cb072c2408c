/*
 * Draws a loading indicator of circles in a row: a smaller lead circle slides back and forth past
 * four fixed ones, and any fixed circle near it swells and is joined to it by a filled bezier
 * bridge, like merging drops. initBalls fixes the geometry once from baseRadius. ProgressAnimation
 * writes its interpolated time into animProgress and invalidates, and onDraw places the lead
 * circle from that value. The animation starts on attach or when the view turns visible, and is
 * cleared on detach or when hidden.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.com.priratra.xionghaizi.R;

import java.util.ArrayList;

public class MetaballView extends View {

	private Paint paint = new Paint();	
    private final int ballCount = 5;
    private final int ballSpacing = 60;
    private float curvature = 2;
    private float baseRadius = 20F;
    private final float stretchFactor = 0.3F;
    private Ball leadBall;
    private ArrayList<Ball> balls;
    private float totalWidth;
    private float animProgress;
    private ProgressAnimation animation;

    public MetaballView(Context paramContext)
    {
      super(paramContext);
      this.balls = new ArrayList();
      initBalls();
    }

    public MetaballView(Context paramContext, AttributeSet paramAttributeSet)
    {
      super(paramContext, paramAttributeSet);
      this.balls = new ArrayList();
      initBalls();
    }
    
    public MetaballView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
      super(paramContext, paramAttributeSet, paramInt);
      this.balls = new ArrayList();
      initBalls();
    }   
    
    /**
     * With baseRadius 20, the lead ball starts at (100, 26) with radius 15, and the fixed ones sit
     * at x 100, 200, 300 and 400 with radius 20; totalWidth = 100 * 5 - 60 + 20 = 460.
     */
    private void initBalls() {
		this.paint.setColor(getResources().getColor(R.color.common_bg_1));
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				Ball localBall1 = new Ball();
				localBall1.center = new float[] {
						(60 + this.baseRadius * 2F),
						(1.3F * this.baseRadius) };
				localBall1.radius = (this.baseRadius / 4F * 3F);
				this.balls.add(localBall1);
			} else {
				Ball localBall2 = new Ball();
				localBall2.center = new float[] {
						(60 + this.baseRadius * 2F) * i,
						(1.3F * this.baseRadius) };
				localBall2.radius = this.baseRadius;
				this.balls.add(localBall2);
			}
		}
		totalWidth = ((60 + this.baseRadius * 2F) * 5 - 60 + this.baseRadius);
	}
    
    /**
     * Converts an angle in radians and a length to an x, y offset; callers add a circle centre to
     * get a canvas point.
     */
    private static float[] polarPoint(float angle, float vector) {
		return new float[] { (float) (Math.cos(angle) * vector),
				(float) (Math.sin(angle) * vector) };
	}
    private void stopAnimation() {
		clearAnimation();
		postInvalidate();
	}
    /**
     * Repeat count -1 loops forever and mode 2 reverses alternate cycles, so progress runs 0 to 1
     * and back, each leg taking 2.5 seconds.
     */
    private void beginAnimation() {
		this.animation = new ProgressAnimation();
		this.animation.setDuration(2500L);
		this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
		this.animation.setRepeatCount(-1);
		this.animation.setRepeatMode(2);
		startAnimation(this.animation);
	}
    
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		beginAnimation();
	}
    protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}
    
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.leadBall = (Ball) this.balls.get(0);
		// Only x moves: with totalWidth 460 it runs from 20 to 480, passing every fixed centre.
		this.leadBall.center[0] = (this.totalWidth * this.animProgress + this.baseRadius);
		RectF localRectF1 = new RectF();
		localRectF1.left = (this.leadBall.center[0] - this.leadBall.radius);
		localRectF1.top = (this.leadBall.center[1] - this.leadBall.radius);
		localRectF1.right = (localRectF1.left + 2F * this.leadBall.radius);
		localRectF1.bottom = (localRectF1.top + 2F * this.leadBall.radius);
		canvas.drawCircle(localRectF1.centerX(), localRectF1.centerY(),
				this.leadBall.radius, this.paint);
		int size = this.balls.size();
		for (int i = 1; i < size; i++) {
			float maxRadiusFactor = this.curvature;
			// Reach of the effect, 80 pixels by default; farther circles are drawn plain with no
			// bridge.
			float maxDistance = this.baseRadius * 4F;
			Ball localBall1 = (Ball) this.balls.get(0);
			Ball localBall2 = (Ball) this.balls.get(i);
			RectF localRectF2 = new RectF();
			localRectF2.left = (localBall1.center[0] - localBall1.radius);
			localRectF2.top = (localBall1.center[1] - localBall1.radius);
			localRectF2.right = (localRectF2.left + 2F * localBall1.radius);
			localRectF2.bottom = (localRectF2.top + 2F * localBall1.radius);
			RectF localRectF3 = new RectF();
			localRectF3.left = (localBall2.center[0] - localBall2.radius);
			localRectF3.top = (localBall2.center[1] - localBall2.radius);
			localRectF3.right = (localRectF3.left + 2F * localBall2.radius);
			localRectF3.bottom = (localRectF3.top + 2F * localBall2.radius);
			float[] arrayOfFloat1 = { localRectF2.centerX(),
					localRectF2.centerY() };
			float[] arrayOfFloat2 = { localRectF3.centerX(),
					localRectF3.centerY() };
			float f1 = arrayOfFloat1[0] - arrayOfFloat2[0];
			float f2 = arrayOfFloat1[1] - arrayOfFloat2[1];
			float distance = (float) Math.sqrt(f1 * f1 + f2 * f2);
			float radius1 = localRectF2.width() / 2F;
			float radius2 = localRectF3.width() / 2F;
			float angle1 = 0F;
			float angle2 = 0F;
			if (distance > maxDistance) {
				canvas.drawCircle(localRectF3.centerX(), localRectF3.centerY(),
						localBall2.radius, this.paint);
			} else {
				// At distance 40 of 80 the factor is 1 + 0.3 * 0.5 = 1.15, so radius 20 becomes
				// 23; at zero distance it is 1.3.
				float factor = 1.0F + this.stretchFactor
						* (1.0F - distance / maxDistance);
				radius2 *= factor;
				canvas.drawCircle(localRectF3.centerX(), localRectF3.centerY(),
						radius2, this.paint);				
			}
			// 两球足够近时，用贝塞尔曲线画出相连的部分
			if ((radius1 != 0.0F) && (radius2 != 0.0F) && (distance <= maxDistance) && (distance > Math.abs(radius1 - radius2))){
				// While the outlines overlap, the law of cosines gives the angle at each centre to
				// their crossing points; otherwise both stay 0.
				if (distance < radius1 + radius2) {
					angle1 = (float) Math
							.acos((radius1 * radius1 + distance * distance - radius2 * radius2)
									/ (2.0F * radius1 * distance));
					angle2 = (float) Math
							.acos((radius2 * radius2 + distance * distance - radius1 * radius1)
									/ (2.0F * radius2 * distance));
				}
				float[] arrayOfFloat3 = { arrayOfFloat2[0] - arrayOfFloat1[0],
						arrayOfFloat2[1] - arrayOfFloat1[1] };
				float angle6 = (float) Math.acos((radius1 - radius2) / distance);
				float angle5 = (float) Math.atan2(arrayOfFloat3[1],
						arrayOfFloat3[0]);
				// angle5 points from the lead to the fixed circle and angle6 is the outer tangent
				// angle. Each anchor lies 60% of the way from the crossing angle toward the
				// tangent, on either side of the centre line, and the anchors on the fixed circle
				// are mirrored about angle5 plus pi.
				float tangentAngle1 = angle5 + angle1 + 0.6F * (angle6 - angle1);
				float tangentAngle2 = angle5 - angle1 - 0.6F * (angle6 - angle1);
				float angle3 = (float) (angle5 + 3.141592653589793D
						- angle2 - (3.141592653589793D - angle2 - angle6)
						* 0.6000000238418579D);
				float angle4 = (float) ((3.141592653589793D - angle2 - angle6)
						* 0.6000000238418579D + (
						angle5 - 3.141592653589793D + angle2));
				float[] poolPts1 = polarPoint(tangentAngle1, radius1);
				float[] poolPts2 = polarPoint(tangentAngle2, radius1);
				float[] poolPts3 = polarPoint(angle3, radius2);
				float[] poolPts4 = polarPoint(angle4, radius2);
				float[] arrayOfFloat7 = { poolPts1[0] + arrayOfFloat1[0],
						poolPts1[1] + arrayOfFloat1[1] };
				float[] arrayOfFloat8 = { poolPts2[0] + arrayOfFloat1[0],
						poolPts2[1] + arrayOfFloat1[1] };
				float[] arrayOfFloat9 = { poolPts3[0] + arrayOfFloat2[0],
						poolPts3[1] + arrayOfFloat2[1] };
				float[] arrayOfFloat10 = { poolPts4[0] + arrayOfFloat2[0],
						poolPts4[1] + arrayOfFloat2[1] };
				float[] arrayOfFloat11 = { arrayOfFloat7[0]
						- arrayOfFloat9[0],
						arrayOfFloat7[1] - arrayOfFloat9[1] };
				float distance2 = (float) Math
						.sqrt(arrayOfFloat11[0] * arrayOfFloat11[0] + arrayOfFloat11[1]
								* arrayOfFloat11[1]);
				float f9 = radius1 + radius2;
				// Handle length is the gap between the upper anchors divided by the summed radii,
				// capped at curvature * 0.6 (1.2 by default). It is then scaled down by f10 once
				// the centres are nearer than half the summed radii.
				float f10 = Math.min(1.0F, 2.0F * distance / f9);
				float f11 = Math.min(maxRadiusFactor * 0.6F,
						distance2 / f9) * f10;
				float f12 = f11 * radius1;
				float f13 = f11 * radius2;
				// Handles point perpendicular to each anchor's radius, so the curves leave and
				// meet the outlines tangentially.
				float[] poolPts5 = polarPoint(tangentAngle1 - 1.5707964F, f12);
				float[] poolPts6 = polarPoint(1.5707964F + angle3, f13);
				float[] poolPts7 = polarPoint(angle4
						- 1.5707964F, f13);
				float[] poolPts8 = polarPoint(1.5707964F + tangentAngle2, f12);
				// Outline: upper curve to the fixed circle, line across to its other anchor, lower
				// curve back to the lead circle, then a line to close it; filled with the circle
				// paint, it merges into one shape.
				Path localPath = new Path();
				localPath.moveTo(arrayOfFloat7[0], arrayOfFloat7[1]);
				localPath.cubicTo(arrayOfFloat7[0] + poolPts5[0],
						arrayOfFloat7[1] + poolPts5[1],
						arrayOfFloat9[0] + poolPts6[0],
						arrayOfFloat9[1] + poolPts6[1], arrayOfFloat9[0],
						arrayOfFloat9[1]);
				localPath.lineTo(arrayOfFloat10[0], arrayOfFloat10[1]);
				localPath.cubicTo(arrayOfFloat10[0] + poolPts7[0],
						arrayOfFloat10[1] + poolPts7[1],
						arrayOfFloat8[0] + poolPts8[0], arrayOfFloat8[1]
								+ poolPts8[1],
						arrayOfFloat8[0], arrayOfFloat8[1]);
				localPath.lineTo(arrayOfFloat7[0], arrayOfFloat7[1]);
				localPath.close();
				canvas.drawPath(localPath, this.paint);
			}
		}
	}
    
    protected void onMeasure(int paramInt1, int paramInt2)
    {
      // Asks for five 100-pixel steps by 1.4 diameters, 500 by 56 with the defaults, subject to
      // the parent's spec.
      int i = resolveSizeAndState((int)(5 * (60 + 2.0F * this.baseRadius)), paramInt1, 0);
      int j = resolveSizeAndState((int)(1.4F * 2.0F * this.baseRadius), paramInt2, 0);
      setMeasuredDimension(i, j);
    }
    
    protected void onVisibilityChanged(View paramView, int paramInt)
    {
      super.onVisibilityChanged(paramView, paramInt);
      // 8 is GONE and 4 is INVISIBLE; for any other value a new animation starts from progress 0.
      if ((paramInt == 8) || (paramInt == 4))
      {
        stopAnimation();
        return;
      }
      beginAnimation();
    }
    
    public void setPaintMode(int paramInt)
    {
      // 0 switches circles and bridges to outlines; any other value fills them.
      this.paint.setStyle(paramInt == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
      invalidate();
    }
    
    private final class Ball
    {
      float[] center;
      float radius;

      private Ball()
      {
      }
    }
    
    private final class ProgressAnimation extends Animation
    {
      private ProgressAnimation()
      {
      }
      
      /**
       * paramFloat is the interpolated time, already reversed on alternate cycles; storing it and
       * invalidating drives each onDraw.
       */
      protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
      {
        super.applyTransformation(paramFloat, paramTransformation);
        animProgress = paramFloat;
        invalidate();
      }
    }
}
