package cn.com.priratra.xionghaizi.fragment.photo;

import android.widget.Toast;

import com.b.a.a_2;

final class InformAnimationListener implements a_2.a_3 {
	final PostDetailFragment fragment;

	InformAnimationListener(PostDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationStart(a_2 animation) {

	}

	@Override
	public final void onAnimationEnd(a_2 animation) {
		// Runs only when the animation ends. A cancelled animation shows nothing and writes
		// nothing.
		Toast.makeText(fragment.getActivity(), "接受通知成功", Toast.LENGTH_SHORT).show();
		new InformStatusUpdateThread(this).start();
	}

	@Override
	public final void onAnimationCancel(a_2 animation) {

	}

	@Override
	public final void onAnimationRepeat(a_2 animation) {

	}
}
