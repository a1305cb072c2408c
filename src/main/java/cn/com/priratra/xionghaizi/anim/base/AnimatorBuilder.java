/*
 * Plays an entrance animation on a view: subclasses fill animatorSet, and playOn wraps that with a
 * reset, a common duration and an optional callback.
 */
package cn.com.priratra.xionghaizi.anim.base;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 视图进入动画的基类: 子类在 setAnimation 里把动画放进 animatorSet, playOn 先复原视图再播放。
 */
public abstract class AnimatorBuilder {

	/** 动画时长(毫秒) */
	protected long duration = 500;
	protected AnimatorSet animatorSet = new AnimatorSet();
	protected AnimatorCallback listener;

	/** 把目标视图的动画加入 animatorSet */
	public abstract void setAnimation(View target);

	/**
	 * Returns this for chaining; the callback must be set before playOn, since playOn only adds
	 * the forwarder when listener is non-null.
	 */
	public AnimatorBuilder listener(AnimatorCallback callback) {
		this.listener = callback;
		return this;
	}

	/**
	 * Each call starts from a fresh set, so playing again does not stack the animations of earlier
	 * calls.
	 */
	public void playOn(View target) {
		// Reset first so the animation starts from the view's rest state, not wherever a previous
		// run left it.
		reset(target);
		animatorSet = new AnimatorSet();
		setAnimation(target);
		// Set after setAnimation so this one duration applies to every animator the subclass
		// added.
		animatorSet.setDuration(duration);
		if (listener != null) {
			animatorSet.addListener(new AnimatorListenerForwarder(this));
		}
		animatorSet.start();
	}

	/** 视图回到不透明、原大小、原位置、不旋转 */
	public static void reset(View view) {
		ViewHelper.setAlpha(view, 1.0f);
		ViewHelper.setScaleX(view, 1.0f);
		ViewHelper.setScaleY(view, 1.0f);
		ViewHelper.setTranslationX(view, 0.0f);
		ViewHelper.setTranslationY(view, 0.0f);
		ViewHelper.setRotation(view, 0.0f);
		ViewHelper.setRotationX(view, 0.0f);
		ViewHelper.setRotationY(view, 0.0f);
	}

	/** 动画各阶段的回调 */
	public interface AnimatorCallback {
		void onAnimationStart(Animator animator);

		void onAnimationEnd(Animator animator);

		void onAnimationCancel(Animator animator);

		void onAnimationRepeat(Animator animator);
	}
}
