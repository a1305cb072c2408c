/*
 * When the notify animation ends, shows a confirmation toast and saves the post's informStr column
 * on a background thread. The other callbacks do nothing. The fragment field is package-visible so
 * that InformStatusUpdateThread can reach the post.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.widget.Toast;

import com.nineoldandroids.animation.Animator;

final class InformAnimationListener implements Animator.AnimatorListener {
	final PostDetailFragment fragment;

	InformAnimationListener(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		Toast.makeText(fragment.getActivity(), "接受通知成功", Toast.LENGTH_SHORT).show();
		new InformStatusUpdateThread(this).start();
	}

	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}
}
