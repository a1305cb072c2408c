/*
 * Relays each animator callback unchanged to the owning AnimatorBuilder's listener. The field is
 * read when each callback fires, so it can be set or replaced after this forwarder is attached,
 * but it must be non-null whenever an animation event arrives.
 */
package cn.com.priratra.xionghaizi.anim.base;

final class AnimatorListenerForwarder implements com.nineoldandroids.animation.Animator.AnimatorListener {

	final AnimatorBuilder owner;

	AnimatorListenerForwarder(final AnimatorBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
		owner.listener.onAnimationCancel(animator);
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		owner.listener.onAnimationEnd(animator);
	}

	@Override
	public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
		owner.listener.onAnimationRepeat(animator);
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		owner.listener.onAnimationStart(animator);
	}

}
