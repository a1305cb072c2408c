/*
 * Keeps the dialog's package-visible animating flag in step with its entrance animation. The flag
 * is true from the start and false once the animation ends or is cancelled, while repeats leave it
 * as it is. One instance is made for each attach of the dialog.
 */
package cn.com.priratra.xionghaizi.view;

import cn.com.priratra.xionghaizi.anim.base.AnimatorBuilder;

/**
 * 记录对话框动画是否正在播放
 */
final class AnimatedDialogListener implements AnimatorBuilder.AnimatorCallback {

	final AnimatedDialog dialog;

	AnimatedDialogListener(AnimatedDialog animatedDialog) {
		dialog = animatedDialog;
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator arg0) {
		dialog.animating = false;
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
		dialog.animating = false;
	}

	@Override
	public final void onAnimationRepeat(com.nineoldandroids.animation.Animator arg0) {
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
		dialog.animating = true;
	}
}
